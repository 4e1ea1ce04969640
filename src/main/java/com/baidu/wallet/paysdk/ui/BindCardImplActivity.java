package com.baidu.wallet.paysdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.wallet.base.controllers.PayController;
import com.baidu.wallet.base.widget.SafeKeyBoardEditText;
import com.baidu.wallet.base.widget.SafeScrollView;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.paysdk.beans.PayBeanFactory;
import com.baidu.wallet.paysdk.beans.ResultResponse;
import com.baidu.wallet.paysdk.datamodel.GetCardInfoResponse;
import com.baidu.wallet.paysdk.ui.widget.CertificateTypeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The card binding form: card holder (name, document kind and number, mobile) and card (CVV2, expiry as MM/YY),
 * checked field by field as the user types, focus moving on when a field is complete. The five form flags say
 * which fields the form asks for, in the order (document number, name, CVV2, expiry, mobile). Sending asks for the
 * code sent to the mobile (SmsActivity), then binds the card at the wallet server (a refusal is shown and the form
 * stays); the caller's BindBack gets 0 (bound) or 2 (left).
 */
public class BindCardImplActivity extends WalletBaseActivity implements com.baidu.wallet.core.beans.IBeanResponseCallback {
    BindCardController mBindCardController;
    TextView mPriceTipView;
    SafeScrollView mScrollView;
    View mRootView;
    CertificateTypeDialog mCertificateTypeDialog;
    GetCardInfoResponse.CertificateTypeInfo mCertificateType;
    BindCardViews.UserInfoView mUserInfoView;
    BindCardViews.CardInfoView mCardInfoView;
    StringBuilder mDateBuilder = new StringBuilder();
    private final boolean[] flags = {true, true, true, true, true};
    private boolean rootFixed;
    private CheckBox agreement;
    private View submit;
    private BindCardPriceListener priceListener;
    private boolean answered;
    private static final int REQUEST_SMS = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout("wallet_bind_card");
        Map<String, String> hostInfo = parse(getIntent().getStringExtra(PayController.EXTRA_CARD_USER_INFO));
        String updateContent = getIntent().getStringExtra(PayController.EXTRA_UPDATE_CARD);
        mRootView = view("wallet_bind_root");
        mScrollView = (SafeScrollView) view("wallet_bind_scroll");
        mPriceTipView = (TextView) view("wallet_bind_price_tip");
        mUserInfoView = new BindCardViews.UserInfoView(this);
        mCardInfoView = new BindCardViews.CardInfoView(this);
        mBindCardController = new BindCardController(this, updateContent == null ? "" : updateContent, hostInfo.get("id"));
        mCertificateType = mBindCardController.getCertificateType();
        ((TextView) view("wallet_bind_tip")).setText(mBindCardController.getBindCardTip());
        mPriceTipView.setText(mBindCardController.getPriceTip());
        agreement = (CheckBox) view("wallet_bind_agree");
        submit = view("wallet_bind_submit");

        if (hostInfo.containsKey("name")) {
            mUserInfoView.trueName.setText(hostInfo.get("name"));
        }
        mUserInfoView.updateCertificateType(mCertificateType);
        mUserInfoView.setIdInputAreaStatus(mBindCardController.getIdInputAreaStatus(mCertificateType), false);
        if (hostInfo.containsKey("id")) {
            mUserInfoView.idEdit.setText(hostInfo.get("id"));
        }

        agreement.setOnCheckedChangeListener(new BindCardCheckedChangeListener(this));
        view("wallet_bind_cvv2_clear").setOnClickListener(new ClearCvv2ClickListener(this));
        view("wallet_bind_date_clear").setOnClickListener(new ClearDateClickListener(this));
        view("wallet_bind_true_name_clear").setOnClickListener(new ClearTextClickListener(this, mUserInfoView.trueName));
        mCardInfoView.cvv2.addTextChangedListener(new Cvv2TextWatcher(this));
        mCardInfoView.date.addTextChangedListener(new DateTextWatcher(this));
        mUserInfoView.idEdit.addTextChangedListener(new IdCardTextWatcher(this));
        mUserInfoView.mobile.addTextChangedListener(new MobileTextWatcher(this));
        mUserInfoView.certType.setOnClickListener(new CertificateTypeClickListener(this, flags[0], flags[1], flags[2], flags[3], flags[4]));
        mUserInfoView.idEdit.initSafeKeyBoardParams(mRootView, mScrollView, nextAskedField(this, 3, reorder(flags)), false);
        if (PayController.getPayRequest() != null) {
            priceListener = new BindCardPriceListener(this);
            PayController.getInstance().addPayPriceListener(priceListener);
        }
        TextView protocol = (TextView) view("wallet_bind_protocol");
        SpannableString text = new SpannableString("Card binding protocol");
        text.setSpan(new ProtocolLinkSpan(this, "https://wallet.example/content/mywallet/h5/bind_card_protocol.html", "Card binding protocol"),
                0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocol.setText(text);
        protocol.setMovementMethod(LinkMovementMethod.getInstance());
        submit.setOnClickListener(v -> SmsActivity.ask(this, SmsActivity.TYPE_BIND_CARD, mUserInfoView.mobile.getText().toString(), REQUEST_SMS));

        mRootView.post(new BindCardLayoutRunnable(this, flags[0], flags[1], flags[2], flags[3], flags[4]));
        if (TextUtils.isEmpty(updateContent)) {
            mRootView.post(new ShowTrueNameInputRunnable(this));
        } else {
            mRootView.postDelayed(new DelayedShowTrueNameInputRunnable(this), 300);
        }
        onInputChanged();
    }

    @Override
    protected void onDestroy() {
        if (priceListener != null) {
            PayController.getInstance().removePayPriceListener(priceListener);
        }
        super.onDestroy();
    }

    private static Map<String, String> parse(String info) {
        Map<String, String> values = new HashMap<>();
        if (!TextUtils.isEmpty(info)) {
            for (String pair : info.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return values;
    }

    /** The flags in field order (name, CVV2, expiry, document number, mobile). */
    private static boolean[] reorder(boolean[] f) {
        return new boolean[] {f[1], f[2], f[3], f[0], f[4]};
    }

    /** The fields in field order. */
    private List<EditText> fields() {
        List<EditText> fields = new ArrayList<>();
        fields.add(mUserInfoView.trueName);
        fields.add(mCardInfoView.cvv2);
        fields.add(mCardInfoView.date);
        fields.add(mUserInfoView.idEdit);
        fields.add(mUserInfoView.mobile);
        return fields;
    }

    private static final String[] FIELD_NAMES = {"name", "cvv2", "date", "id", "mobile"};

    boolean allFieldsValid() {
        boolean[] asked = reorder(flags);
        List<EditText> fields = fields();
        for (int i = 0; i < fields.size(); i++) {
            if (asked[i] && !mBindCardController.check(FIELD_NAMES[i], fields.get(i).getText().toString()).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    void onInputChanged() {
        submit.setEnabled(mBindCardController.getFormState() == BindCardController.FORM_COMPLETE && agreement.isChecked());
    }

    boolean isRootViewFixed() {
        return rootFixed;
    }

    /** Moves the form up by offset pixels (0: leaves it). */
    void fixRootViewPosition(int offset) {
        if (offset > 0) {
            rootFixed = true;
            mRootView.post(new ScrollToPositionRunnable(this, mRootView.getTop(), offset));
        }
    }

    View getFocusedEditText() {
        View focus = getCurrentFocus();
        return focus instanceof SafeKeyBoardEditText ? focus : null;
    }

    String getStatValues() {
        return "bindcard|" + (TextUtils.isEmpty(mBindCardController.getBindCardTip()) ? "new" : "update");
    }

    /** How far to move the form: only when it must be fixed; more with a tip shown and while incomplete. */
    static int rootViewOffset(BindCardImplActivity activity, boolean fix, boolean hasTip, int formState) {
        if (!fix) {
            return 0;
        }
        return (hasTip ? 80 : 40) + (formState == BindCardController.FORM_COMPLETE ? 0 : 20);
    }

    /** The first asked-for field after position from (flags in field order), or null. */
    static View nextAskedField(BindCardImplActivity activity, int from, boolean[] fieldFlags) {
        List<EditText> fields = activity.fields();
        for (int i = from + 1; i < fields.size(); i++) {
            if (fieldFlags[i]) {
                return fields.get(i);
            }
        }
        return null;
    }

    /** A field is complete: with moveOn, focus goes to the next asked-for field (index 0: CVV2, 1: expiry). */
    static void focusNextAskedField(BindCardImplActivity activity, EditText edit, int index, boolean moveOn) {
        if (!moveOn) {
            return;
        }
        View next = nextAskedField(activity, index + 1, reorder(activity.flags));
        if (next != null) {
            next.requestFocus();
        }
    }

    /** Shows what is wrong with the field's text in its tip ("" when right). */
    static void showFieldTip(BindCardImplActivity activity, EditText edit, TextView tip) {
        int index = activity.fields().indexOf(edit);
        String text = edit.getText().toString();
        tip.setText(index < 0 || text.isEmpty() ? "" : activity.mBindCardController.check(FIELD_NAMES[index], text));
    }

    /** Shows the rows of the asked-for fields only. */
    static void showAskedRows(BindCardImplActivity activity, boolean id, boolean name, boolean cvv2, boolean date, boolean mobile) {
        activity.mUserInfoView.idEdit.setVisibility(id ? View.VISIBLE : View.GONE);
        activity.mUserInfoView.trueName.setVisibility(name ? View.VISIBLE : View.GONE);
        activity.mCardInfoView.cvv2.setVisibility(cvv2 ? View.VISIBLE : View.GONE);
        activity.mCardInfoView.date.setVisibility(date ? View.VISIBLE : View.GONE);
        activity.mUserInfoView.mobile.setVisibility(mobile ? View.VISIBLE : View.GONE);
    }

    /** The document kinds for the picker, the current one first. */
    static List<GetCardInfoResponse.CertificateTypeInfo> certificateTypesCurrentFirst(BindCardImplActivity activity,
            GetCardInfoResponse.CertificateTypeInfo current, List<GetCardInfoResponse.CertificateTypeInfo> types) {
        List<GetCardInfoResponse.CertificateTypeInfo> ordered = new ArrayList<>(types);
        if (ordered.remove(current)) {
            ordered.add(0, current);
        }
        return ordered;
    }

    /** The code sent to the card's mobile was checked: the card is bound. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SMS && resultCode == RESULT_OK) {
            bindCard(data.getStringExtra(SmsActivity.EXTRA_CODE));
        }
    }

    private void bindCard(String smsCode) {
        Map<String, String> params = new HashMap<>();
        params.put(SmsActivity.EXTRA_CODE, smsCode);
        params.put("true_name", mUserInfoView.trueName.getText().toString());
        params.put("certificate_type", mCertificateType.type);
        params.put("id_card", mUserInfoView.idEdit.getText().toString());
        params.put("mobile", mUserInfoView.mobile.getText().toString());
        params.put("cvv2", mCardInfoView.cvv2.getText().toString());
        params.put("valid_date", mCardInfoView.date.getText().toString());
        ((PayBeanFactory.SimpleBean) PayBeanFactory.getInstance().getBean(this, PayBeanFactory.BEAN_ID_BIND_CARD, "BindCard"))
                .setParams(PayController.getInstance().getBindParams()).setParams(params).setResponseCallbackAnd(this).execBean();
        GlobalUtils.safeShowDialog(this, DIALOG_LOADING, "");
    }

    private void answer(int code, String desc) {
        if (!answered) {
            answered = true;
            PayController.getInstance().bindCardResult(code, desc);
        }
        finish();
    }

    @Override
    public void onBeanExecSuccess(int beanId, Object response, String message) {
        final ResultResponse result = (ResultResponse) response;
        runOnUiThread(() -> {
            GlobalUtils.safeDismissDialog(this, DIALOG_LOADING);
            if (result != null && result.isPassed()) {
                answer(0, result.desc);
            } else {
                GlobalUtils.toast(this, result == null ? message : result.desc);
            }
        });
    }

    @Override
    public void onBeanExecFailure(int beanId, final int errCode, final String errMsg) {
        runOnUiThread(() -> {
            GlobalUtils.safeDismissDialog(this, DIALOG_LOADING);
            GlobalUtils.toast(this, errMsg);
        });
    }

    @Override
    public void onBackPressed() {
        answer(2, "cancel");
    }
}
