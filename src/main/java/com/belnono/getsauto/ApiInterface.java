/*
 * Declares the app's Retrofit endpoints, resolved against ApiClient's base URL. Login and signup
 * post form fields and get back a list of Login. The profile is read by an id query and changed by
 * a form post, both returning a list of Profile. The autos list and one auto's details, looked up
 * by a reg_no query, are plain GETs.
 */
package com.belnono.getsauto;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {
    /**
     * Even a single user comes back as a list, so callers such as ServerTestBase.signUp read
     * element 0.
     */
    @FormUrlEncoded
    @POST("login")
    Call<List<Login>> login(@Field("mobile") String mobile, @Field("password") String password);

    @FormUrlEncoded
    @POST("signup")
    Call<List<Login>> signup(@Field("name") String name, @Field("mobile") String mobile,
                             @Field("email") String email, @Field("password") String password);

    @GET("profile")
    Call<List<Profile>> getProfile(@Query("id") String id);

    @FormUrlEncoded
    @POST("update_profile")
    Call<List<Profile>> updateProfile(@Field("id") String id, @Field("name") String name,
                                      @Field("email") String email, @Field("mobile") String mobile);

    @GET("autos")
    Call<List<Auto>> getAutos();

    @GET("auto")
    Call<List<AutoData>> getAutoDetails(@Query("reg_no") String reg_no);
}
