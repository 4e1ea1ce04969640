package com.baidu.wallet.paysdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.wallet.base.datamodel.CardData;

import java.util.List;

/**
 * A list of the user's bound cards; a tap chooses one and closes the list (getChooseIndex, -1 when none).
 */
public class BankCardDialog extends Dialog {
    private int chooseIndex = -1;
    final LinearLayout rows;

    public BankCardDialog(Context context, List<CardData.BondCard> cards) {
        super(context);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < cards.size(); i++) {
            final int index = i;
            TextView row = new TextView(context);
            row.setText(cards.get(i).getDisplayName());
            row.setOnClickListener(v -> {
                chooseIndex = index;
                dismiss();
            });
            rows.addView(row);
        }
        setContentView(rows);
    }

    public int getChooseIndex() {
        return chooseIndex;
    }
}
