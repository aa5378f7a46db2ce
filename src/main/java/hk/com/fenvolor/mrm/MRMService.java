/*
 * Declares the Retrofit endpoints of the backend API; MRM builds the one implementation,
 * MRM.SERVICE, against the URL taken from CONFIG. Every method POSTs its argument as the JSON
 * request body to a path relative to that URL and returns the parsed response object. The calls
 * are synchronous: each blocks until the response arrives or the 30-second timeouts set in MRM
 * expire, so they must run off the main thread, and failures surface as a thrown RetrofitError
 * rather than a return value.
 */
package hk.com.fenvolor.mrm;

import hk.com.fenvolor.mrm.model.wrapper.ActivateMember;
import hk.com.fenvolor.mrm.model.wrapper.BaseActivateResponse;
import hk.com.fenvolor.mrm.model.wrapper.BaseResponse;
import hk.com.fenvolor.mrm.model.wrapper.CheckVersion;
import hk.com.fenvolor.mrm.model.wrapper.GetCoupon;
import hk.com.fenvolor.mrm.model.wrapper.GetGift;
import hk.com.fenvolor.mrm.model.wrapper.GetMemberInformation;
import hk.com.fenvolor.mrm.model.wrapper.GetNews;
import hk.com.fenvolor.mrm.model.wrapper.GetPromotion;
import hk.com.fenvolor.mrm.model.wrapper.GetPromotionCategory;
import hk.com.fenvolor.mrm.model.wrapper.GetShop;
import hk.com.fenvolor.mrm.model.wrapper.GetShopCategory;
import hk.com.fenvolor.mrm.model.wrapper.Html;
import hk.com.fenvolor.mrm.model.wrapper.LoginActivate;
import hk.com.fenvolor.mrm.model.wrapper.Register;
import hk.com.fenvolor.mrm.model.wrapper.request.ActivateRequest;
import hk.com.fenvolor.mrm.model.wrapper.request.BaseRequest;
import hk.com.fenvolor.mrm.model.wrapper.request.CheckVersionRequest;
import hk.com.fenvolor.mrm.model.wrapper.request.GetMemberInfoRequest;
import hk.com.fenvolor.mrm.model.wrapper.request.LoginActivateRequest;
import hk.com.fenvolor.mrm.model.wrapper.request.LoginRequest;
import hk.com.fenvolor.mrm.model.wrapper.request.PromotionRequest;
import hk.com.fenvolor.mrm.model.wrapper.request.RedeemCouponRequest;
import hk.com.fenvolor.mrm.model.wrapper.request.RedeemPromotionRequest;
import hk.com.fenvolor.mrm.model.wrapper.request.RegisterDeviceRequest;
import hk.com.fenvolor.mrm.model.wrapper.request.ShopRequest;
import hk.com.fenvolor.mrm.model.wrapper.request.UserCouponRequest;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.POST;

public interface MRMService {


    @POST("/login")
    BaseResponse login(@Body LoginRequest loginRequest);

    /**
     * The map is sent as a flat JSON object, so its keys must be the server's field names; none
     * are checked here.
     */
    @POST("/register")
    Register register(@Body Map<String, String> map);

    @POST("/member")
    GetMemberInformation getMemberInformation(@Body GetMemberInfoRequest getMemberInfoRequest);

    @POST("/check_version")
    CheckVersion checkVersion(@Body CheckVersionRequest checkVersionRequest);

    @POST("/member_activate")
    ActivateMember activateMember(@Body ActivateRequest activateRequest);

    @POST("/news")
    GetNews getNews(@Body BaseRequest baseRequest);

    /**
     * getCoupon and getUserCoupon share the /coupon path and response type; only the request body
     * differs, so any difference in the reply depends on the body's fields.
     */
    @POST("/coupon")
    GetCoupon getCoupon(@Body BaseRequest baseRequest);

    @POST("/coupon")
    GetCoupon getUserCoupon(@Body UserCouponRequest request);

    @POST("/promotion")
    GetPromotion getPromotion(@Body PromotionRequest promotionRequest);

    @POST("/shop")
    GetShop getShop(@Body ShopRequest shopRequest);

    @POST("/redeem_promotion")
    BaseActivateResponse redeemPromotion(@Body RedeemPromotionRequest redeemPromotionRequest);

    @POST("/redeem_coupon")
    BaseActivateResponse redeemCoupon(@Body RedeemCouponRequest redeemCouponRequest);

    @POST("/tnc")
    Html getTC(@Body BaseRequest baseRequest);

    @POST("/promotion_category")
    GetPromotionCategory getDiscountCategory(@Body BaseRequest baseRequest);

    @POST("/shop_category")
    GetShopCategory getShopCategory(@Body BaseRequest baseRequest) ;

    /**
     * getTC and getAboutUs both return Html and differ only in path.
     */
    @POST("/about_us")
    Html getAboutUs(@Body BaseRequest baseRequest);

    @POST("/gift")
    GetGift getGift(@Body BaseRequest baseRequest);

    @POST("/login_activate")
    LoginActivate loginActivate(@Body LoginActivateRequest loginActivateRequest);

    @POST("/register_device")
    BaseResponse registerDevice(@Body RegisterDeviceRequest registerDevice);
}
