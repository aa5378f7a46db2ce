/*
 * Loads promotion categories, and the items of one category, from MRM.SERVICE. getDiscountCategory
 * hands the category list to the owning PromotionActivity. getDiscount hands the items for one
 * category id to the PromotionFragment given to setFragment, which must be set before
 * getDiscount's callback runs. The id -99 links the two methods: under plan 2 a gift category with
 * that id is put first in the list, and getDiscount with -99 asks for gifts instead of promotions.
 */
package hk.com.fenvolor.mrm.presenter;

import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.bean.RestHelper;
import hk.com.fenvolor.mrm.model.wrapper.GetGift;
import hk.com.fenvolor.mrm.model.wrapper.GetPromotion;
import hk.com.fenvolor.mrm.model.wrapper.GetPromotionCategory;
import hk.com.fenvolor.mrm.model.wrapper.PromotionCategory;
import hk.com.fenvolor.mrm.model.wrapper.request.BaseRequest;
import hk.com.fenvolor.mrm.model.wrapper.request.PromotionRequest;
import hk.com.fenvolor.mrm.ui.activity.PromotionActivity;
import hk.com.fenvolor.mrm.ui.fragment.PromotionFragment;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.res.StringRes;

@EBean
public class PromotionPresenter
        extends BasePresenter {

    @RootContext
    PromotionActivity mActivity;

    /**
     * Label shown for the gift category that getDiscountCategory adds.
     */
    @StringRes(R.string.nav_gift)
    String mGiftText;

    PromotionFragment fragment;

    @Background
    public void getDiscountCategory() {

        RestHelper<GetPromotionCategory> helper = new RestHelper<>(mActivity);
        helper.requestAPI(new RestHelper.ApiActionListener<GetPromotionCategory>() {

            @Override
            public GetPromotionCategory action() {

                return MRM.SERVICE.getDiscountCategory(mRequest);
            }

            @Override
            public void success(GetPromotionCategory response) {

                List<PromotionCategory> list = response.getData();

                // The gift entry is added only when getMrmPlanInteger() returns 2; other plans get
                // the server list unchanged.
                if (MRM.CONFIG.getMrmPlanInteger() == 2) {

                    PromotionCategory category = new PromotionCategory(-99, mGiftText);
                    // Index 0 puts the gift category ahead of the server's categories. For
                    // example, categories with ids 3 and 5 become -99, 3, 5.
                    list.add(0, category);
                }

                mActivity.setDiscountCategory(list);
            }

            @Override
            public void fail() {

            }
        });

    }

    @Background
    public void getDiscount(final int type) {

        // -99 is the id given to the gift category above; any other value is sent to the server as
        // the promotion type.
        if (type == -99) {

            RestHelper<GetGift> helper = new RestHelper<>(mActivity);
            helper.requestAPI(new RestHelper.ApiActionListener<GetGift>() {

                @Override
                public GetGift action() {

                    // The gift call carries only the shared request data, with no type.
                    BaseRequest giftRequest = new BaseRequest(mRequest);
                    return MRM.SERVICE.getGift(giftRequest);
                }

                @Override
                public void success(GetGift response) {

                    fragment.setData(response.getData());
                }

                @Override
                public void fail() {

                }
            });

        } else {

            RestHelper<GetPromotion> helper = new RestHelper<>(mActivity);
            helper.requestAPI(new RestHelper.ApiActionListener<GetPromotion>() {

                @Override
                public GetPromotion action() {

                    PromotionRequest discountRequest = new PromotionRequest(mRequest, type);
                    return MRM.SERVICE.getPromotion(discountRequest);
                }

                @Override
                public void success(GetPromotion response) {

                    fragment.setData(response.getData());
                }

                @Override
                public void fail() {
                }
            });

        }

    }

    public void setFragment(PromotionFragment promotionFragment) {

        this.fragment = promotionFragment;

    }

}
