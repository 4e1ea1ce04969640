/*
 * Fetches the parent contact list from the parent-center API once and keeps it in a static field,
 * from which the first three entries are read. loadContacts calls the listener at once when the
 * list is already held. Otherwise it requests getContacts on an IO thread, then on the main thread
 * stores a successful, non-null result before calling the listener. Errors and failed or data-less
 * responses leave contacts null and never call the listener, so the next loadContacts call goes to
 * the network again.
 */
package com.jalnoren.plugin.parentcenter.education;

import android.view.View;

import com.jalnoren.bean.BaseRespBean;
import com.jalnoren.plugin.parentcenter.api.ParentCenterApiHolder;
import com.jalnoren.plugin.parentcenter.bean.ContactBean;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 家长联系方式工具类
 */
public class ParentContacts {
    /**
     * Shared by all callers; null means not loaded, while a loaded empty list still counts as
     * loaded and stops further fetches.
     */
    public static List<ContactBean> contacts;

    public static void loadContacts(final View.OnClickListener listener) {
        if (contacts != null) {
            // The listener always receives a null View, both here and after a fetch.
            listener.onClick(null);
            return;
        }
        // Calls made before the first response arrives each start their own request, since
        // contacts is still null for all of them.
        ParentCenterApiHolder.getService()
                .getContacts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The Observer is raw, so the item is cast to BaseRespBean before it is
                        // checked.
                        handleResponse((BaseRespBean) o);
                    }

                    public void handleResponse(BaseRespBean<List<ContactBean>> result) {
                        if (result == null || !result.isSuccess() || result.getData() == null) {
                            return;
                        }

                        // Stored before the listener runs so that the listener can read the new
                        // list through the getters.
                        contacts = result.getData();
                        listener.onClick(null);
                    }
                });
    }

    public static ContactBean getFirstContact() {
        // Returns element 0 when the list has at least one entry.
        if (contacts == null || contacts.size() < 1) {
            return null;
        }

        return contacts.get(0);
    }

    public static ContactBean getSecondContact() {
        // Returns element 1 when there are at least two entries.
        if (contacts == null || contacts.size() < 2) {
            return null;
        }

        return contacts.get(1);
    }

    public static ContactBean getThirdContact() {
        // Returns element 2 when there are at least three entries.
        if (contacts == null || contacts.size() < 3) {
            return null;
        }

        return contacts.get(2);
    }
}
