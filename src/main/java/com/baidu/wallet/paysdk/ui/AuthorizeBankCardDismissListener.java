/*
 * Applies a bank card dialog's choice when it closes, storing the card on the authorize activity
 * and telling it.
 */
package com.baidu.wallet.paysdk.ui;

import android.content.DialogInterface;

import com.baidu.wallet.base.datamodel.CardData;

public class AuthorizeBankCardDismissListener implements DialogInterface.OnDismissListener {
    final AuthorizeActivity activity;

    AuthorizeBankCardDismissListener(AuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialog) {
        int index = ((BankCardDialog) dialog).getChooseIndex();
        // -1 means no choice was made, so the earlier selection stays; any other index is looked
        // up in bankCards.
        if (index != -1) {
            this.activity.selectedCard = (CardData.BondCard) this.activity.bankCards.get(index);
            this.activity.onCardSelected(this.activity.selectedCard);
        }
    }
}
