package com.baidu.wallet.scancode.storage;

import static com.baidu.wallet.WalletTestSupport.app;
import static org.junit.Assert.assertEquals;

import com.baidu.wallet.paysdk.datamodel.O2OBankInfo;
import com.baidu.wallet.paysdk.datamodel.O2OPayStyleInfo;
import com.baidu.wallet.scancode.datamodel.GetPayTypeInfoResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanCodeDataStoreTest {

    private static O2OBankInfo card(String name, String selected) {
        O2OBankInfo card = new O2OBankInfo();
        card.enabled = "1";
        card.selected = selected;
        card.display_name = name;
        return card;
    }

    @Test
    public void selectedCardAfterAMissingEntryIsTheOneUsed() {
        GetPayTypeInfoResponse info = new GetPayTypeInfoResponse();
        info.pay = new O2OPayStyleInfo();
        info.pay.balance = new O2OPayStyleInfo.BalanceInfo();
        info.pay.balance.enabled = "1";
        info.pay.balance.selected = "0";
        info.pay.easypay = new O2OBankInfo[] {card("first", "0"), null, card("chosen", "1")};
        ScanCodeDataStore.savePayTypeInfo(info, app());
        int index = ScanCodeDataStore.getCurrentPayTypeIndex(app());
        assertEquals("chosen", ScanCodeDataStore.getPayTypeByIndex(index, app()).display_name);
        assertEquals("1", ScanCodeDataStore.getMoreCard(app()));
    }
}
