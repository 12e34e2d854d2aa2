/*
 * Declares the backend calls as a Retrofit interface that RetrofitUtils turns into an
 * implementation. Each method returns a Call that sends nothing until it is executed or enqueued,
 * and a Call runs only once. Every call takes a RequestBody built by the caller and gets its typed
 * reply from the Gson converter, so the fields of each response class must match the JSON names.
 * The paths have no leading slash, so each one is added under the base URL's path and does not
 * replace it.
 */
package com.framework.rest;

import com.valtafen.greenrec.bean.AddressListResp;
import com.valtafen.greenrec.bean.CheckValidateCodeResp;
import com.valtafen.greenrec.bean.CreateCleanInfoResp;
import com.valtafen.greenrec.bean.CreateScanFixResp;
import com.valtafen.greenrec.bean.DeliverRecordResp;
import com.valtafen.greenrec.bean.GetCellResp;
import com.valtafen.greenrec.bean.GetCommitteeResp;
import com.valtafen.greenrec.bean.GetCompanyListResp;
import com.valtafen.greenrec.bean.GrabOrderListResp;
import com.valtafen.greenrec.bean.GrabOrderResp;
import com.valtafen.greenrec.bean.LoginByPhoneNumberResp;
import com.valtafen.greenrec.bean.ModifyNameResp;
import com.valtafen.greenrec.bean.ModifyPhoneResp;
import com.valtafen.greenrec.bean.ModifyPwdByOldPwdResp;
import com.valtafen.greenrec.bean.ModifyPwdByVerificationCodeResp;
import com.valtafen.greenrec.bean.PublishDoorOrderResp;
import com.valtafen.greenrec.bean.QueryDeliverDetailResp;
import com.valtafen.greenrec.bean.QueryDoorOrderDetailResp;
import com.valtafen.greenrec.bean.QueryRecycleDataResp;
import com.valtafen.greenrec.bean.QueryResCatalogResp;
import com.valtafen.greenrec.bean.QueryResidentInfoResp;
import com.valtafen.greenrec.bean.QueryResourcesInfoResp;
import com.valtafen.greenrec.bean.QueryUserInfoResp;
import com.valtafen.greenrec.bean.RecycleListResp;
import com.valtafen.greenrec.bean.RegisterResp;
import com.valtafen.greenrec.bean.RequestVersionResp;
import com.valtafen.greenrec.bean.SendVerificationCodeResp;
import com.valtafen.greenrec.bean.SetDefaultAddressResp;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Backend calls: each posts a signed JSON request to the path named like the method, relative to
 * the base URL.
 */
public interface Api {
    /**
     * The path sent is the annotation value, not the method name, so renaming a method leaves the
     * endpoint unchanged.
     */
    @POST("loginByPhoneNumber")
    Call<LoginByPhoneNumberResp> loginByPhoneNumber(@Body RequestBody body);

    /**
     * The path is spelled "requestsVersion" while the response type is RequestVersionResp. The two
     * are independent, and editing the path string changes the endpoint that is called.
     */
    @POST("requestsVersion")
    Call<RequestVersionResp> requestsVersion(@Body RequestBody body);

    @POST("getCompanyList")
    Call<GetCompanyListResp> getCompanyList(@Body RequestBody body);

    @POST("getCommitteeList")
    Call<GetCommitteeResp> getCommitteeList(@Body RequestBody body);

    @POST("getCell")
    Call<GetCellResp> getCell(@Body RequestBody body);

    @POST("register")
    Call<RegisterResp> register(@Body RequestBody body);

    @POST("queryUserInfo")
    Call<QueryUserInfoResp> queryUserInfo(@Body RequestBody body);

    @POST("modifyName")
    Call<ModifyNameResp> modifyName(@Body RequestBody body);

    @POST("sendVerificationCode")
    Call<SendVerificationCodeResp> sendVerificationCode(@Body RequestBody body);

    @POST("modifyPhone")
    Call<ModifyPhoneResp> modifyPhone(@Body RequestBody body);

    @POST("checkValidateCode")
    Call<CheckValidateCodeResp> checkValidateCode(@Body RequestBody body);

    @POST("modifyPwdByVerificationCode")
    Call<ModifyPwdByVerificationCodeResp> modifyPwdByVerificationCode(@Body RequestBody body);

    @POST("modifyPwdByOldPwd")
    Call<ModifyPwdByOldPwdResp> modifyPwdByOldPwd(@Body RequestBody body);

    @POST("queryAddressList")
    Call<AddressListResp> queryAddressList(@Body RequestBody body);

    /**
     * The path "defaultAddress" has no set prefix, unlike its SetDefaultAddressResp type; only the
     * annotation string picks the endpoint.
     */
    @POST("defaultAddress")
    Call<SetDefaultAddressResp> defaultAddress(@Body RequestBody body);

    @POST("getGrabOrderList")
    Call<GrabOrderListResp> getGrabOrderList(@Body RequestBody body);

    /**
     * Grab-order details come back as QueryDoorOrderDetailResp, the class named for door orders,
     * so a change to that class also changes how this reply is read.
     */
    @POST("getGrabOrderDetail")
    Call<QueryDoorOrderDetailResp> getGrabOrderDetail(@Body RequestBody body);

    @POST("grabOrder")
    Call<GrabOrderResp> grabOrder(@Body RequestBody body);

    @POST("queryRecycleList")
    Call<RecycleListResp> queryRecycleList(@Body RequestBody body);

    @POST("queryRecycleData")
    Call<QueryRecycleDataResp> queryRecycleData(@Body RequestBody body);

    @POST("getDeliverRecordLists")
    Call<DeliverRecordResp> getDeliverRecordLists(@Body RequestBody body);

    /**
     * Deliver-record details use QueryDeliverDetailResp, not the DeliverRecordResp of the list
     * call above.
     */
    @POST("getDeliverRecordDetail")
    Call<QueryDeliverDetailResp> getDeliverRecordDetail(@Body RequestBody body);

    @POST("queryResourceCatalog")
    Call<QueryResCatalogResp> queryResourceCatalog(@Body RequestBody body);

    @POST("createScanFix")
    Call<CreateScanFixResp> createScanFix(@Body RequestBody body);

    @POST("createCleanInfo")
    Call<CreateCleanInfoResp> createCleanInfo(@Body RequestBody body);

    @POST("queryResidentInfo")
    Call<QueryResidentInfoResp> queryResidentInfo(@Body RequestBody body);

    @POST("queryResourcesInfo")
    Call<QueryResourcesInfoResp> queryResourcesInfo(@Body RequestBody body);

    /**
     * As with every call here, the body is sent without conversion because it is already a
     * RequestBody, and the caller chooses its content type.
     */
    @POST("publishDoorOrder")
    Call<PublishDoorOrderResp> publishDoorOrder(@Body RequestBody body);

    /**
     * Downloads a file (the APK) from a path relative to the base URL.
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
