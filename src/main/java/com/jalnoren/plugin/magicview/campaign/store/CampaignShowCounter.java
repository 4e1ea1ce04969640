/*
 * Persists each campaign's remaining show count as a JSON list in a file and lets callers spend
 * one show at a time. updateCounts merges a freshly fetched campaign list into the stored counts.
 * consumeShow reads the file, decrements the matching entry and writes the list back. Every public
 * call reloads from disk through readCounts and saves through writeCounts, so no count is held in
 * memory between calls.
 */
package com.jalnoren.plugin.magicview.campaign.store;

import com.jalnoren.app.App;
import com.jalnoren.app.C;
import com.jalnoren.bean.CampaignBean;
import com.jalnoren.plugin.magicview.campaign.bean.CampaignShowCountInfoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述： 用来管理有限数量广告的显示范围内的显示数量控制类
 */
public class CampaignShowCounter {
	public static ChangeQuickRedirect changeQuickRedirect;

	private static CampaignShowCounter instance = new CampaignShowCounter();

	private CampaignShowCounter(){

	}

	public static CampaignShowCounter getInstance(){
		return instance;
	}

	public void updateCounts(List<CampaignBean> campaigns){
		if (PatchProxy.proxy(new Object[]{campaigns}, this, changeQuickRedirect, false, "do(List)", new Class[]{List.class}, void.class).isSupported) {
			return;
		}
		if (campaigns==null) {
			return;
		}
		List<CampaignShowCountInfoBean> countInfoBeans = readCounts();
		// Only campaigns in the incoming list are written back. Stored entries for campaigns the
		// server no longer sends are dropped.
		List<CampaignShowCountInfoBean> newInfoBeans = new ArrayList<>();
		for(CampaignBean campaignBean:campaigns){
			boolean isOldCounter = false;
			for (CampaignShowCountInfoBean countInfoBean : countInfoBeans) {
				if (campaignBean.getId().equals(countInfoBean.id)) {
					isOldCounter = true;
					// A changed updateTime resets the count to the server's showNum. An unchanged
					// one keeps the remaining count, so a refetch does not refill it. If showNum
					// does not parse, the old count and old updateTime both stay.
					if (!campaignBean.getUpdateTime().equals(countInfoBean.updateTime)) {
						try {
							countInfoBean.showNum = Integer.parseInt(campaignBean.getShowNum());
							countInfoBean.updateTime = campaignBean.getUpdateTime();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					newInfoBeans.add(countInfoBean);
					break;
				}
			}
			if (!isOldCounter) {
				CampaignShowCountInfoBean newCount = new CampaignShowCountInfoBean();
				newCount.id = campaignBean.getId();
				newCount.updateTime = campaignBean.getUpdateTime();
				// A new campaign whose showNum is not an integer gets no entry at all, because the
				// add follows the parse.
				try{
					newCount.showNum = Integer.parseInt(campaignBean.getShowNum());
					newInfoBeans.add(newCount);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}

		writeCounts(newInfoBeans);
	}

	public boolean consumeShow(CampaignBean campaignBean){
		PatchProxyResult result = PatchProxy.proxy(new Object[]{campaignBean}, this, changeQuickRedirect, false, "do(CampaignBean)", new Class[]{CampaignBean.class}, boolean.class);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		if (campaignBean==null) {
			return false;
		}
		List<CampaignShowCountInfoBean> countInfoBeans = readCounts();
		for (CampaignShowCountInfoBean countInfoBean : countInfoBeans) {
			if (countInfoBean.id.equals(campaignBean.getId())) {
				// A count of 0 means the shows are used up, so the method refuses without writing
				// anything.
				if (countInfoBean.showNum == 0) {
					return false;
				}
				// A negative count is never decremented and always allows the show; for example,
				// -1 stays -1 on every call.
				if (countInfoBean.showNum<=0) {
					return true;
				}
				countInfoBean.showNum--;
				break;
			}
		}

		// A campaign with no stored entry also gets true, and the unchanged list is still
		// rewritten.
		writeCounts(countInfoBeans);
		return true;
	}

	private List<CampaignShowCountInfoBean> readCounts() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "if()", new Class[0], List.class);
		if (result.isSupported) {
			return (List) result.result;
		} else {
			List<CampaignShowCountInfoBean> countInfoBeans = new ArrayList<>();
			File counterFile = getCacheFile();

			// 缓存组件信息的文件大于1M, 直接删除
			if (counterFile.length() > 1 * 1024 * 1024) {
				counterFile.delete();
				return countInfoBeans;
			}

			FileInputStream fis = null;
			try {
				// A missing file makes this constructor throw. The exception is caught and the
				// empty list is returned, as it is when parsing throws.
				fis = new FileInputStream(counterFile);
				StringBuffer sbuffer = new StringBuffer();// 缓冲流，读取内容用的
				byte[] bt = new byte[1024];
				int length = 0;// 读取流的长度
				while ((length = fis.read(bt)) != -1) {
					String str1 = new String(bt, 0, length);
					sbuffer.append(str1);
				}
				String countStr = sbuffer.toString();
				countInfoBeans = new Gson().fromJson(countStr, new TypeToken<List<CampaignShowCountInfoBean>>(){}.getType());
				// Gson yields null for an empty file, so an empty list is returned instead.
				if (null == countInfoBeans) {
					countInfoBeans = new ArrayList<>();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != fis) {
					try {
						fis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return countInfoBeans;
		}
	}

	private void writeCounts(List<CampaignShowCountInfoBean> countInfoBeans) {
		if (PatchProxy.proxy(new Object[]{countInfoBeans}, this, changeQuickRedirect, false, "if(List)", new Class[]{List.class}, void.class).isSupported) {
			return;
		}
		if (countInfoBeans==null) {
			return;
		}

		// A list of more than 100 entries is not saved at all, leaving the previous file as it
		// was.
		if (countInfoBeans.size()>100) {
			return ;
		}

		String str = new Gson().toJson(countInfoBeans);
		File counterFile = getCacheFile();
		FileOutputStream os = null;
		try {
			// 清空文件内容
			os = new FileOutputStream(counterFile);
			byte[] b = str.getBytes();// 将需要写入的内容转为字节数组
			os.write(b);
			os.flush();
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != os) {
				try {
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private File getCacheFile() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "for()", new Class[0], File.class);
		if (result.isSupported) {
			return (File) result.result;
		} else {
			String cachePath;//路径
			if (App.get().writeSDCard) {
				cachePath = C.Path.PUBLIC_PATH + FILE_NAME;
			} else {
				cachePath = App.get().getFilesDir().getPath() + "/" + FILE_NAME;
			}

			File counterFile = new File(cachePath);
			// The file is created only when its parent directory is first made. Otherwise it may
			// still not exist, and readCounts then returns an empty list.
			if (!counterFile.getParentFile().exists()) {
				counterFile.getParentFile().mkdirs();
				try {
					counterFile.createNewFile();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return counterFile;
		}
	}

	private static final String FILE_NAME = "campaign/info";


}
