package com.baidu.wallet.paysdk.ui;

import android.text.TextUtils;

import com.baidu.wallet.base.controllers.PayController;
import com.baidu.wallet.paysdk.datamodel.GetCardInfoResponse;
import com.baidu.wallet.paysdk.datamodel.PayRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules of the card binding form: the identity document kinds, what each field must hold, whether the form is
 * complete, and the tips (a refused card's reason, the price of a pay in progress).
 */
class BindCardController {
    static final int FORM_COMPLETE = 0;
    static final int FORM_INCOMPLETE = 1;
    static final int ID_EDITABLE = 0;
    static final int ID_LOCKED = 1;

    private final BindCardImplActivity activity;
    private final List<GetCardInfoResponse.CertificateTypeInfo> types = new ArrayList<>(Arrays.asList(
            new GetCardInfoResponse.CertificateTypeInfo("1", "ID card"),
            new GetCardInfoResponse.CertificateTypeInfo("2", "Passport"),
            new GetCardInfoResponse.CertificateTypeInfo("3", "Home return permit")));
    private GetCardInfoResponse.CertificateTypeInfo type = types.get(0);
    private final String bindCardTip;
    private final String hostIdNumber;
    private long payAmount = -1;

    BindCardController(BindCardImplActivity activity, String bindCardTip, String hostIdNumber) {
        this.activity = activity;
        this.bindCardTip = bindCardTip;
        this.hostIdNumber = hostIdNumber;
        refreshPayPrice();
    }

    String getBindCardTip() {
        return bindCardTip;
    }

    List<GetCardInfoResponse.CertificateTypeInfo> getCertificateTypes() {
        return types;
    }

    GetCardInfoResponse.CertificateTypeInfo getCertificateType() {
        return type;
    }

    void setCertificateType(GetCardInfoResponse.CertificateTypeInfo type) {
        this.type = type;
    }

    /** The id field is locked on the number the host gave, for an ID card. */
    int getIdInputAreaStatus(GetCardInfoResponse.CertificateTypeInfo info) {
        return "1".equals(info.type) && !TextUtils.isEmpty(hostIdNumber) ? ID_LOCKED : ID_EDITABLE;
    }

    /** "" when the value is right for the field, else what is wrong. */
    String check(String field, String value) {
        switch (field) {
            case "name":
                return value.trim().isEmpty() ? "Enter the card holder's name" : "";
            case "id":
                if ("1".equals(type.type)) {
                    return value.matches("\\d{17}[\\dXx]") ? "" : "An ID card number has 18 characters";
                }
                return value.matches("[A-Za-z0-9]{5,20}") ? "" : "Enter the document number";
            case "mobile":
                return value.matches("1\\d{10}") ? "" : "A mobile number has 11 digits";
            case "cvv2":
                return value.matches("\\d{3}") ? "" : "The CVV2 has 3 digits";
            case "date":
                return value.matches("(0[1-9]|1[0-2])/\\d{2}") ? "" : "Enter the expiry date as MM/YY";
            default:
                return "";
        }
    }

    int getFormState() {
        return activity.allFieldsValid() ? FORM_COMPLETE : FORM_INCOMPLETE;
    }

    /** "Pay 12.34 after binding" (the price now) while a pay waits on the card, else "". */
    String getPriceTip() {
        refreshPayPrice();
        return payAmount < 0 ? "" : "Pay " + PayRequest.PayPrice.yuan(payAmount) + " after binding";
    }

    void refreshPayPrice() {
        PayRequest request = PayController.getPayRequest();
        payAmount = request == null || request.order == null ? -1 : request.price.getPayAmount();
    }
}
