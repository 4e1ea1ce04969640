package com.jalnoren.plugin.parentcenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalnoren.plugin.parentcenter.base.SonPackageBean;
import com.jalnoren.plugin.parentcenter.callback.DeleteCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：分包列表适配器: a header with the sizes, then one checkable row a sub-package; checking a row tells the
 * callback to recount the selection.
 */
public class PackageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private final Context context;
    private List<SonPackageBean> packageList;
    private final DeleteCallback deleteCallback;
    private String dataSize = "";
    private String sdAvailableSize = "";

    public PackageListAdapter(Context context, List<SonPackageBean> packageList, DeleteCallback deleteCallback) {
        this.context = context;
        this.packageList = packageList != null ? packageList : new ArrayList<SonPackageBean>();
        this.deleteCallback = deleteCallback;
    }

    public List<SonPackageBean> getPackageList() {
        return packageList;
    }

    public void setPackageList(List<SonPackageBean> packageList) {
        this.packageList = packageList != null ? packageList : new ArrayList<SonPackageBean>();
        notifyDataSetChanged();
        if (deleteCallback != null) {
            deleteCallback.updateAkeyToDelete();
        }
    }

    public String getDataSize() {
        return dataSize;
    }

    public void setDataSize(String dataSize) {
        this.dataSize = dataSize;
        notifyItemChanged(0);
    }

    public String getSdAvailableSize() {
        return sdAvailableSize;
    }

    public void setSdAvailableSize(String sdAvailableSize) {
        this.sdAvailableSize = sdAvailableSize;
        notifyItemChanged(0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return packageList.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = viewType == TYPE_HEADER ? new TextView(context) : new CheckBox(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            ((TextView) holder.itemView).setText("已下载: " + dataSize + "  可用空间: " + sdAvailableSize);
            return;
        }
        final SonPackageBean bean = packageList.get(position - 1);
        final CheckBox box = (CheckBox) holder.itemView;
        box.setOnCheckedChangeListener(null);
        box.setText(bean.getDescribe());
        box.setChecked(bean.isChecked());
        box.setOnCheckedChangeListener((button, checked) -> {
            bean.setChecked(checked);
            if (deleteCallback != null) {
                deleteCallback.updateAkeyToDelete();
            }
        });
    }
}
