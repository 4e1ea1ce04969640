package com.baidu.wallet.paysdk.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.wallet.base.controllers.PayController;
import com.baidu.wallet.base.datamodel.CardData;
import com.baidu.wallet.base.widget.PromptDialog;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.paysdk.datamodel.PayRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Authorization of card pay: the user picks one of the bound cards and agrees to the terms; the card is then
 * authorized for the order's pay. Leaving asks first (dialog 18).
 */
public class AuthorizeActivity extends WalletBaseActivity {
    CardData.BondCard selectedCard;
    List bankCards = new ArrayList();
    boolean agreeChecked;
    private TextView cardView;
    private TextView submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout("wallet_authorize");
        PayRequest request = PayController.getPayRequest();
        if (request != null && request.order != null && request.order.cards != null) {
            bankCards.addAll(Arrays.asList(request.order.cards));
        }
        cardView = (TextView) view("wallet_authorize_card");
        submit = (TextView) view("wallet_authorize_submit");
        cardView.setOnClickListener(v -> {
            BankCardDialog dialog = new BankCardDialog(this, bankCards);
            dialog.setOnDismissListener(new AuthorizeBankCardDismissListener(this));
            dialog.show();
        });
        ((CheckBox) view("wallet_authorize_agree")).setOnCheckedChangeListener(new AuthorizeCheckChangeListener(this));
        TextView agreement = (TextView) view("wallet_authorize_agreement");
        SpannableString text = new SpannableString("Card pay authorization agreement");
        text.setSpan(new AuthAgreementSpan(this), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement.setText(text);
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
        submit.setOnClickListener(v -> {
            PayController.getPayRequest().authorizedCard = selectedCard.card_no;
            finish();
        });
        if (!bankCards.isEmpty()) {
            selectedCard = (CardData.BondCard) bankCards.get(0);
            onCardSelected(selectedCard);
        }
        updateSubmitButton();
    }

    void onCardSelected(CardData.BondCard card) {
        cardView.setText(card.getDisplayName());
        updateSubmitButton();
    }

    void updateSubmitButton() {
        submit.setEnabled(agreeChecked && selectedCard != null);
    }

    @Override
    public void onBackPressed() {
        GlobalUtils.safeShowDialog(this, 18, "");
    }

    @Override
    protected void onBindDialog(int id, PromptDialog dialog) {
        if (id == 18) {
            dialog.setMessage("Leave without authorizing the card?");
            dialog.setPositiveBtn("Stay", new AuthorizeDismissClickListener(this));
            dialog.setNegativeBtn("Leave", v -> {
                GlobalUtils.safeDismissDialog(this, 18);
                finish();
            });
        }
    }
}
