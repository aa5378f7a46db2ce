/*
 * Sends a redemption request for a coupon or a promotion and reports the result to the
 * BasePromotionScanActivity that owns the presenter. Both methods pass the user id, token, item id
 * and the uuid, major and minor values unchanged into the request along with mRequest. They differ
 * only in request type and endpoint. On success the activity gets the id and time from the
 * response data; on failure it gets activateFail.
 */
package hk.com.fenvolor.mrm.presenter;

import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.bean.RestHelper;
import hk.com.fenvolor.mrm.model.wrapper.BaseActivateResponse;
import hk.com.fenvolor.mrm.model.wrapper.request.RedeemCouponRequest;
import hk.com.fenvolor.mrm.model.wrapper.request.RedeemPromotionRequest;
import hk.com.fenvolor.mrm.ui.activity.BasePromotionScanActivity;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class PromotionActivatePresenter
        extends BasePresenter {

    @RootContext
    BasePromotionScanActivity mActivity;

    /**
     * Returns nothing; the activity learns the outcome only through activateSuccess or
     * activateFail.
     */
    @Background
    public void activateCoupon(final String userId, final String token, final int couponId, final String uuid, final int major, final int minor) {

        RestHelper<BaseActivateResponse> helper = new RestHelper<>(mActivity);
        helper.requestAPI(new RestHelper.ApiActionListener<BaseActivateResponse>() {

            @Override
            public BaseActivateResponse action() {
                RedeemCouponRequest redeemCouponRequest = new RedeemCouponRequest(mRequest, userId, token, couponId, uuid, major, minor);
                return MRM.SERVICE.redeemCoupon(redeemCouponRequest);
            }

            @Override
            public void success(BaseActivateResponse response) {
                // The reported id is the one in the response data, not necessarily the couponId
                // argument.
                mActivity.activateSuccess(response.getData().getId(), response.getData().getTime());
            }

            @Override
            public void fail() {
                mActivity.activateFail();
            }
        });

    }

    @Background
    public void activatePromotion(final String userId, final String token, final int promotionId, final String uuid, final int major, final int minor) {

        RestHelper<BaseActivateResponse> helper = new RestHelper<>(mActivity);
        helper.requestAPI(new RestHelper.ApiActionListener<BaseActivateResponse>() {

            @Override
            public BaseActivateResponse action() {
                RedeemPromotionRequest redeemPromotionRequest = new RedeemPromotionRequest(mRequest, userId, token, promotionId, uuid, major, minor);
                return MRM.SERVICE.redeemPromotion(redeemPromotionRequest);
            }

            @Override
            public void success(BaseActivateResponse response) {
                // Uses the same callback as the coupon path, so the activity gets no signal about
                // which kind of item was redeemed.
                mActivity.activateSuccess(response.getData().getId(), response.getData().getTime());
            }

            @Override
            public void fail() {
                mActivity.activateFail();
            }
        });
    }
}
