/*
 * Loads shop data off the main thread. getShopCategory fetches categories and passes them to the
 * root ShopActivity. getShop fetches the shops of one type and passes them to the ShopFragment set
 * through setFragment. Both calls go through RestHelper with the shared mRequest, and their fail
 * callbacks do nothing.
 */
package hk.com.fenvolor.mrm.presenter;

import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.bean.RestHelper;
import hk.com.fenvolor.mrm.model.wrapper.GetShop;
import hk.com.fenvolor.mrm.model.wrapper.GetShopCategory;
import hk.com.fenvolor.mrm.model.wrapper.request.ShopRequest;
import hk.com.fenvolor.mrm.ui.activity.ShopActivity;
import hk.com.fenvolor.mrm.ui.fragment.ShopFragment;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class ShopPresenter extends BasePresenter {

    @RootContext
    ShopActivity mActivity;

    /**
     * Used by getShop's success callback, so it must be set through setFragment before getShop is
     * called.
     */
    ShopFragment fragment;

    @Background
    public void getShopCategory() {

        RestHelper<GetShopCategory> helper = new RestHelper<>(mActivity);

        helper.requestAPI(new RestHelper.ApiActionListener<GetShopCategory>() {
            @Override
            public GetShopCategory action() {
                // Sends the shared base request as it is, with no type attached.
                return MRM.SERVICE.getShopCategory(mRequest);
            }

            @Override
            public void success(GetShopCategory result) {
                mActivity.setShopCategory(result.getData());
            }

            @Override
            public void fail() {

            }
        });
    }

    @Background
    public void getShop(final int type) {

        RestHelper<GetShop> helper = new RestHelper<>(mActivity);

        helper.requestAPI(new RestHelper.ApiActionListener<GetShop>() {
            @Override
            public GetShop action() {
                // Wraps mRequest together with the requested type in a ShopRequest, so one base
                // request serves every type value.
                return MRM.SERVICE.getShop(new ShopRequest(mRequest, type));
            }

            @Override
            public void success(GetShop result) {
                fragment.setData(result.getData());
            }

            @Override
            public void fail() {

            }
        });
    }

    public void setFragment(ShopFragment fragment) {
        this.fragment = fragment;
    }
}
