/*
 * Keeps the in-memory campaign list, refreshes it from the server and downloads each campaign's
 * image to local storage. requestCampaigns starts a worker thread that picks an A/B group and
 * posts a fetch for card and welcome types. On a status "1" response it replaces the list, hands
 * it to CampaignShowCounter and calls prepareCampaigns, which logs each campaign and calls
 * downloadImage. downloadImage sets a campaign's imgPath only once its file exists or its download
 * completes, so getCampaignByType returns nothing for a type until then.
 */
package com.jalnoren.plugin.magicview.campaign.store;

import android.text.TextUtils;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.app.C;
import com.jalnoren.bean.CampaignBean;
import com.jalnoren.plugin.magicview.campaign.api.CampaignApi;
import com.jalnoren.plugin.magicview.campaign.bean.CampaignResponseBean;
import com.jalnoren.plugins.pao.UmPao;
import com.jalnoren.utils.MD5;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.DownloadInfo;
import com.jalnoren.utils.downloadutils.DownloadManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能描述： 广告活动管理类，负责广告的获取、下载、清理
 */

public class CampaignManager {
	/**
	 * When PatchProxy.proxy reports isSupported, each method below returns that result without
	 * running its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private static CampaignManager instance = new CampaignManager();

	private CampaignManager() {
	}


	public static CampaignManager getInstance() {
		return instance;
	}

	/**
	 * Each successful fetch replaces this list wholesale. Beans in it gain imgPath later, as their
	 * downloads finish.
	 */
	private List<CampaignBean> campaigns = new ArrayList<>();
	/**
	 * These type codes are sent comma-joined to the server and matched against
	 * CampaignBean.getType. They also choose the image subdirectory.
	 */
	public static final String TYPE_WELCOME = "1";
	public static final String TYPE_CARD = "2";
	private static final String WELCOME_DIR = "campaign/welcome/";
	private static final String CARD_DIR = "campaign/card/";

	private static String abTestId = "cd4172fe91de42b5178a6db7a2198fcf";
	private static String abTestName = "campaign";
	private static String defaultGroup = "userA";
	/**
	 * Holds the last non-empty A/B group. It stays "0" if none has been returned, because the
	 * fallback group is sent without being stored here.
	 */
	public static String abTestGroup = "0";

	/**
	 * 获取指定类型的广告，若还没有下载，则返回为空
	 */
	public CampaignBean getCampaignByType( String type ) {
		PatchProxyResult result = PatchProxy.proxy( new Object[]{type}, this, changeQuickRedirect, false, "do(String)", new Class[]{String.class}, CampaignBean.class );
		if ( result.isSupported ) {
			return (CampaignBean) result.result;
		}
		// A null or empty type returns null without scanning the list.
		if ( TextUtils.isEmpty( type )) return null;
		for ( CampaignBean bean : campaigns ) {
			if (type.equals(bean.getType())) {
				// A bean qualifies only after downloadImage has set its path and the file is still
				// on disk. The first such bean of the type is returned.
				if (!TextUtils.isEmpty(bean.getImgPath())&&new File(bean.getImgPath()).exists()) {
					return bean;
				}
			}
		}
		return null;
	}

	/**
	 * 创建线程，请求广告数据
	 */
	public void requestCampaigns() {
		if ( PatchProxy.proxy( new Object[0], this, changeQuickRedirect, false, "if()", new Class[0], void.class ).isSupported ) {
			return;
		}
		// With no active network nothing is requested, and the current list is kept.
		if (!NetUtil.isNetActive()) {
			return;
		}
		new Thread(new Runnable() {

			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if ( PatchProxy.proxy( new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], void.class ).isSupported ) {
					return;
				}
				String group = Aiolos.getInstance().getABTest( abTestId ).request( abTestName ).getValue();
				// An empty group falls back to defaultGroup for the request but leaves abTestGroup
				// and the analytics tag untouched.
				if (TextUtils.isEmpty(group)) {
					group = defaultGroup;
				} else {
					abTestGroup = group;
					AiolosAnalytics.get().setTag( abTestId , abTestId + "-" + abTestName + "-" + group);
				}
				String url = CampaignApi.getActivityUrl();
				// Posts "2,1" as the type field and the group as the user field. enqueue returns
				// at once, and the outcome arrives in the callback.
				CampaignApi.getService().fetchCampaigns(url,TYPE_CARD+","+TYPE_WELCOME,group).enqueue(new Callback<CampaignResponseBean>() {

					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onResponse(Call<CampaignResponseBean> call, Response<CampaignResponseBean> response) {
						if ( PatchProxy.proxy( new Object[]{call,response}, this, changeQuickRedirect, false, "onResponse(Call,Response)", new Class[]{Call.class,Response.class}, void.class ).isSupported ) {
							return;
						}
						CampaignResponseBean result = response.body();
						// A missing body or any status other than "1" leaves the previous list in
						// place.
						if (result!=null&&"1".equals(result.getStatus())) {
							campaigns = result.getData();
							// Show counters are synced to the new list before any image download
							// begins.
							CampaignShowCounter.getInstance().updateCounts(campaigns);
							prepareCampaigns();
						}
					}

					@Override
					public void onFailure(Call<CampaignResponseBean> call, Throwable t) {
						if ( PatchProxy.proxy( new Object[]{call,t}, this, changeQuickRedirect, false, "onFailure(Call,Throwable)", new Class[]{Call.class,Throwable.class}, void.class ).isSupported ) {
							return;
						}
						// A failed request is only recorded as an event, and campaigns keeps its
						// earlier value.
						UmPao.sendEvent( "D56A8E819F0AAC017AFC2173F63A0C98" );
						AiolosAnalytics.get().recordEvent( "D56A8E819F0AAC017AFC2173F63A0C98" );
					}
				});
			}
		}).start();
	}

	private void prepareCampaigns() {
		if ( PatchProxy.proxy( new Object[0], this, changeQuickRedirect, false, "try()", new Class[0], void.class ).isSupported ) {
			return;
		}
		// A null or empty list from the server means nothing is logged or downloaded.
		if (campaigns==null||campaigns.size()<=0) {
			return;
		}
		for (CampaignBean campaignBean : campaigns) {
			UmPao.sendEvent( "DDE5DCA996AAEAEC6DA2A8F40626E4F7" , campaignBean.getCode() );
			AiolosAnalytics.get().recordEvent( "DDE5DCA996AAEAEC6DA2A8F40626E4F7" , campaignBean.getCode() );
			downloadImage(campaignBean);
		}
	}

	private void downloadImage( final CampaignBean campaign ) {
		if ( PatchProxy.proxy( new Object[]{campaign}, this, changeQuickRedirect, false, "do(CampaignBean)", new Class[]{CampaignBean.class}, void.class ).isSupported ) {
			return;
		}
		if (TextUtils.isEmpty(campaign.getImg())) {
			return;
		}

		// The campaign's img is appended to the resource host. The full URL is then hashed to name
		// the local file.
		String imgUrl = UrlUtil.getUrl4ResourceUrl()+ campaign.getImg();

		// The base is the public path when writeSDCard is set, otherwise the app files directory.
		// Welcome and card campaigns get their own subdirectory, and any other type uses the base
		// itself.
		String dir =  App.get().writeSDCard ? C.Path.PUBLIC_PATH :App.get().getFilesDir().getPath() + "/";
		if (TYPE_WELCOME.equals(campaign.getType())) {
			dir += WELCOME_DIR;
		}else if (TYPE_CARD .equals(campaign.getType())){
			dir += CARD_DIR;
		}
		// Hashing the full URL gives each distinct image a stable name, so a later fetch of the
		// same image finds it already on disk.
		String fileName = MD5.MD5Encode(imgUrl);
		String ext = "";
		// Only all-lower or all-upper suffixes match. For example ".../a.JPG" gives ".jpg", while
		// ".Jpg" or ".webp" fall through to ".png".
		if ( imgUrl.endsWith( ".gif" ) ||  imgUrl.endsWith( ".GIF" )) {
			ext = ".gif";
		} else if(imgUrl.endsWith(".jpg")||imgUrl.endsWith(".JPG")) {
			ext = ".jpg";
		}else if(imgUrl.endsWith(".jpeg")||imgUrl.endsWith(".JPEG")) {
			ext = ".jpeg";
		}else {
			ext = ".png";
		}
		final String imgPath = dir + fileName + ext;

		File localFile = new File(imgPath);
		// If the image is already on disk, the path is set at once, with no cleanup and no
		// download.
		if (localFile.exists()) {
			campaign.setImgPath(imgPath);
			return;
		}

		//删除该目录中的所有文件
		File[] fileList = new File(dir).listFiles();
		// Before a new download, every file in this directory is deleted, so older images of that
		// type do not pile up.
		if (fileList!=null&&fileList.length>0) {
			for (File file : fileList) {
				file.delete();
			}
		}

		if (!localFile.getParentFile().exists()) {
			localFile.getParentFile().mkdirs();
		}

		final CampaignBean rightCampaign = campaign;
		DownloadManager.get().singleDownload(
				DownloadManager.get().getDownloadInfo(imgUrl, ext, fileName, dir),
				new DownloadManager.DownloadListener() {

					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void doDownload(DownloadInfo downloadInfo) {
						if ( PatchProxy.proxy( new Object[]{downloadInfo}, this, changeQuickRedirect, false, "doDownload(DownloadInfo)", new Class[]{DownloadInfo.class}, void.class ).isSupported ) {
							return;
						}
						// 状态 5 表示下载完成
						if ( downloadInfo.state == 5 ) {
							// Any other state leaves imgPath unset, so getCampaignByType keeps
							// skipping this campaign.
							rightCampaign.setImgPath(imgPath);
						}
					}
				}
		);
	}
}
