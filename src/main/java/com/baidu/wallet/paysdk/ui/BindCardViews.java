package com.baidu.wallet.paysdk.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.wallet.base.widget.SafeKeyBoardEditText;
import com.baidu.wallet.paysdk.datamodel.GetCardInfoResponse;

/**
 * The two parts of the card binding form: the card holder (name, document, mobile) and the card (CVV2, expiry).
 */
final class BindCardViews {
    private BindCardViews() {
    }

    static final class UserInfoView {
        final SafeKeyBoardEditText trueName;
        final TextView certType;
        final SafeKeyBoardEditText idEdit;
        final TextView idTip;
        final SafeKeyBoardEditText mobile;
        final TextView mobileTip;

        UserInfoView(BindCardImplActivity activity) {
            trueName = (SafeKeyBoardEditText) activity.view("wallet_bind_true_name");
            certType = (TextView) activity.view("wallet_bind_cert_type");
            idEdit = (SafeKeyBoardEditText) activity.view("wallet_bind_id");
            idTip = (TextView) activity.view("wallet_bind_id_tip");
            mobile = (SafeKeyBoardEditText) activity.view("wallet_bind_mobile");
            mobileTip = (TextView) activity.view("wallet_bind_mobile_tip");
        }

        SafeKeyBoardEditText getIdEditText() {
            return idEdit;
        }

        TextView getIdTip() {
            return idTip;
        }

        SafeKeyBoardEditText getMobileEditText() {
            return mobile;
        }

        TextView getMobileTip() {
            return mobileTip;
        }

        View getTrueNameText() {
            return trueName;
        }

        /** Locks (BindCardController.ID_LOCKED) or frees the document number; clear empties it. */
        void setIdInputAreaStatus(int status, boolean clear) {
            idEdit.setEnabled(status != BindCardController.ID_LOCKED);
            if (clear) {
                idEdit.setText("");
            }
        }

        void updateCertificateType(GetCardInfoResponse.CertificateTypeInfo info) {
            certType.setText(info.description);
        }
    }

    static final class CardInfoView {
        final SafeKeyBoardEditText cvv2;
        final TextView cvv2Tip;
        final SafeKeyBoardEditText date;
        final TextView dateTip;

        CardInfoView(BindCardImplActivity activity) {
            cvv2 = (SafeKeyBoardEditText) activity.view("wallet_bind_cvv2");
            cvv2Tip = (TextView) activity.view("wallet_bind_cvv2_tip");
            date = (SafeKeyBoardEditText) activity.view("wallet_bind_date");
            dateTip = (TextView) activity.view("wallet_bind_date_tip");
        }

        EditText getCvv2InputView() {
            return cvv2;
        }

        TextView getCvv2Tip() {
            return cvv2Tip;
        }

        EditText getDateInputView() {
            return date;
        }

        TextView getDateTip() {
            return dateTip;
        }
    }
}
