package com.jalnoren.plugin.parentcenter.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalnoren.plugin.account.bean.BabyInfoBean;
import com.jalnoren.plugin.parentcenter.account.AccountManager;
import com.jalnoren.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 描述：宝宝信息: the baby's name, birthday (年-月-日) and sex, filled with what is kept; "保存" stores them through
 * AccountManager.updateBabyInfo (which uploads them for a signed-in parent). The dialog stays open while the name
 * or the birthday is missing.
 */
public class BabyInfoDialog extends ChoiceDialog {
    private EditText nameInput;
    private EditText birthdayInput;
    private RadioButton boy;

    public BabyInfoDialog(Context context) {
        super(context, "完善宝宝信息", "保存", "取消");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        BabyInfoBean baby = AccountManager.INSTANCE.getBabyInfo();
        LinearLayout root = (LinearLayout) messageView.getParent();
        nameInput = new EditText(context);
        nameInput.setHint("宝宝昵称");
        root.addView(nameInput, 1);
        birthdayInput = new EditText(context);
        birthdayInput.setHint("生日 (年-月-日)");
        birthdayInput.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        root.addView(birthdayInput, 2);
        RadioGroup sex = new RadioGroup(context);
        sex.setOrientation(RadioGroup.HORIZONTAL);
        boy = new RadioButton(context);
        boy.setText("男孩");
        boy.setId(android.R.id.button1);
        RadioButton girl = new RadioButton(context);
        girl.setText("女孩");
        girl.setId(android.R.id.button2);
        sex.addView(boy);
        sex.addView(girl);
        root.addView(sex, 3);
        if (baby != null) {
            nameInput.setText(baby.name);
            if (baby.birthday > 0) {
                birthdayInput.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(baby.birthday * 1000)));
            }
        }
        sex.check(baby != null && "1".equals(baby.sex) ? boy.getId() : girl.getId());
        confirmButton.setOnClickListener(v -> save());
    }

    private void save() {
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToastShort("请填写宝宝昵称");
            return;
        }
        Date birthday;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            format.setLenient(false);
            birthday = format.parse(birthdayInput.getText().toString().trim());
        } catch (ParseException e) {
            ToastUtil.showToastShort("请填写宝宝生日，如 2020-01-02");
            return;
        }
        BabyInfoBean baby = new BabyInfoBean();
        baby.name = name;
        baby.birthday = birthday.getTime() / 1000;
        baby.sex = boy.isChecked() ? "1" : "2";
        AccountManager.INSTANCE.updateBabyInfo(baby);
        dismiss();
    }
}
