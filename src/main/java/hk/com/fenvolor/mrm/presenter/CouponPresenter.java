/*
 * Loads coupons into CouponActivity, either the general list or one user's coupons. Both methods
 * are marked to run in the background and call the service through RestHelper. On success they
 * pass the response's data list to mActivity.setData; failures leave the screen as it was.
 */
package hk.com.fenvolor.mrm.presenter;

import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.bean.RestHelper;
import hk.com.fenvolor.mrm.model.wrapper.GetCoupon;
import hk.com.fenvolor.mrm.model.wrapper.request.UserCouponRequest;
import hk.com.fenvolor.mrm.ui.activity.CouponActivity;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class CouponPresenter extends BasePresenter {

    @RootContext
    CouponActivity mActivity;

    @Background
    public void getCoupon() {
        RestHelper<GetCoupon> restHelper = new RestHelper<>(mActivity);
        restHelper.requestAPI(new RestHelper.ApiActionListener<GetCoupon>() {
            @Override
            public GetCoupon action() {
                // Sends the shared base request unchanged; no user field is added.
                return MRM.SERVICE.getCoupon(mRequest);
            }

            @Override
            public void success(GetCoupon data) {
                mActivity.setData(data.getData());
            }

            // Failure is not reported: setData is not called and the screen keeps its earlier
            // list.
            @Override
            public void fail() {
            }
        });
    }

    @Background
    public void getUserCoupon(final String userId) {
        RestHelper<GetCoupon> restHelper = new RestHelper<>(mActivity);
        restHelper.requestAPI(new RestHelper.ApiActionListener<GetCoupon>() {
            @Override
            public GetCoupon action() {
                // Unlike getCoupon, this request also carries userId.
                UserCouponRequest request = new UserCouponRequest(mRequest, userId);
                return MRM.SERVICE.getUserCoupon(request);
            }

            @Override
            public void success(GetCoupon data) {
                mActivity.setData(data.getData());
            }

            @Override
            public void fail() {
            }
        });
    }
}
