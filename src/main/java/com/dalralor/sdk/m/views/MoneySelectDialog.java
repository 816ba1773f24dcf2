package com.dalralor.sdk.m.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalralor.sdk.framework.utils.CommonUtil;

/**
 * 金额输入框
 */
public class MoneySelectDialog extends Dialog {

    private Context context;
    private EditText money;
    private Button cancel;
    private Button confirm;
    private MoneyCallback callback;

    public interface MoneyCallback {
        void onConfirm(String moneys);

        void onCancel();
    }

    public MoneySelectDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style id is resolved by name in the app package and applied to the context before
        // the layout is inflated.
        getContext().setTheme(getIdByName(context, "aiyoures_dialog_theme_main", "style"));
        // 设置内容布局
        setContentView(getIdByName(context, "aiyoures_dialog_beforepay", "layout"));
        money = findViewById(getIdByName(context, "money", "id"));
        cancel = findViewById(getIdByName(context, "cancel", "id"));
        confirm = findViewById(getIdByName(context, "confirm", "id"));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onCancel();
                dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, "" shows the input tip, "100001" shows the limit tip, and "500"
                // reaches onConfirm("500").
                String moneys = money.getText().toString();

                if (TextUtils.isEmpty(moneys)) {
                    String tip = CommonUtil.getStringByName("aiyoures_tips_pay_input_money", context);
                    Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
                    return;
                } else if (Integer.parseInt(moneys) > 100000) {
                    String tip = CommonUtil.getStringByName("aiyoures_tips_pay_money_limit", context);
                    Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The dialog is dismissed only after the callback is notified. With no callback
                // set, confirm leaves the dialog open.
                if (callback != null) {
                    callback.onConfirm(moneys);
                    dismiss();
                }
            }
        });

        // With both cancel paths off, the back key and outside touches do nothing, so the two
        // buttons are the only way to close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setMoneyCallback(MoneyCallback moneyCallback) {
        this.callback = moneyCallback;
    }

    /**
     * Uses Resources.getIdentifier in the app's own package, which returns 0 when no resource of
     * that name and type exists.
     */
    public int getIdByName(Context context, String name, String defType) {
        return context.getResources().getIdentifier(name, defType,
                context.getPackageName());
    }
}
