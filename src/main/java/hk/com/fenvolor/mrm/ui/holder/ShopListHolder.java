/*
 * Shows one shop as a list row with its name, address and formatted phone number, and gives two
 * icon actions. The pin opens a map screen at the shop's coordinates. The dial icon shows a
 * confirmation dialog and, on confirm, posts a dial request with the shop's phone on the event
 * bus. Tapping elsewhere on the row does nothing. ShopListHolder_ fills the beans, colors, strings
 * and views and attaches the pin and dial handlers, so instances must come from that class.
 */
package hk.com.fenvolor.mrm.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.bean.Navigator;
import hk.com.fenvolor.mrm.bean.OttoBus;
import hk.com.fenvolor.mrm.event.RequestDialEvent;
import hk.com.fenvolor.mrm.model.wrapper.Shop;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;

@EViewGroup(R.layout.holder_shop)
public class ShopListHolder extends BaseHolder<Shop> {

    @Bean
    Navigator mNavigator;
    /**
     * Event bus that receives a RequestDialEvent when the user confirms a call.
     */
    @Bean
    OttoBus mBus;

    @ViewById(R.id.address)
    TextView mAddress;
    @ViewById(R.id.phone)
    TextView mPhone;
    @ViewById(R.id.name)
    TextView mName;
    @ViewById(R.id.dial)
    ImageView mDial;
    @ViewById(R.id.pin)
    ImageView mPin;

    /**
     * Row color applied at every position; bind varies only its alpha.
     */
    @ColorRes(R.color.shop_odd)
    int mShopOddColor;
    @ColorRes(R.color.main)
    int mMainColor;
    @ColorRes(R.color.text)
    int mTextColor;

    @StringRes(R.string.dialog_cancel)
    String mCancel;
    @StringRes(R.string.shop_phone)
    String mPhoneText;
    @StringRes(R.string.dialog_confirm)
    String mConfirm;
    @StringRes(R.string.shop_dial_confirm_title)
    String mDialConfirmTitle;
    /**
     * Format string that dial fills with the shop name, then the phone number.
     */
    @StringRes(R.string.shop_dial_confirm_message)
    String mDialConfirmMessage;

    public ShopListHolder(Context context) {
        super(context);
    }

    public ShopListHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopListHolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Click(R.id.pin)
    void pin() {
        Intent data = new Intent();
        data.putExtra("name", object.getName())
            .putExtra("latitude", object.getLatitude())
            .putExtra("longitude", object.getLongitude());
        mNavigator.transit("nav_map", data);
    }

    @Click(R.id.dial)
    void dial() {
        if (getResources().getColor(R.color.text) == Color.parseColor("#ffffff")) {
            new MaterialDialog.Builder(getContext())
                    .title(mDialConfirmTitle).titleColor(mTextColor)
                    .content(String.format(mDialConfirmMessage, object.getName(), object.getPhone()))
                    .positiveText(mConfirm).positiveColor(Color.argb(255, 85, 85, 85))
                    .negativeText(mCancel).negativeColor(Color.argb(255, 85, 85, 85))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            mBus.post(new RequestDialEvent(object.getPhone()));
                        }
                    })
                    .show();
        } else {
            new MaterialDialog.Builder(getContext())
                    .title(mDialConfirmTitle).titleColor(mTextColor)
                    .content(String.format(mDialConfirmMessage, object.getName(), object.getPhone()))
                    .positiveText(mConfirm).positiveColor(mTextColor)
                    .negativeText(mCancel).negativeColor(mTextColor)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            mBus.post(new RequestDialEvent(object.getPhone()));
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void bind(Shop object, int position) {
        super.bind(object, position);

        mName.setText(object.getName());
        mAddress.setText(object.getAddress());
        mPhone.setText(
                String.format(mPhoneText, object.getPhone()));

        // Even positions get alpha 50 out of 255, a faint tint; odd positions keep the color as
        // set. For example, rows 0 and 2 are faint and rows 1 and 3 are full.
        if (position % 2 == 0) {
            mBackground.setBackgroundColor(mShopOddColor);
            mBackground.getBackground().setAlpha(50);
        } else {
            mBackground.setBackgroundColor(mShopOddColor);
        }
    }

}
