/*
 * Declares the HTTP endpoints as a Retrofit service interface, each path resolved against the base
 * URL of the Retrofit instance that creates it. Every method returns an RxJava Observable that
 * emits the whole Response. Callers therefore read the status code and body themselves, while
 * transport failures arrive as stream errors. Bodies come from the request classes, whose Gson
 * names set the JSON keys. Parameters travel in four ways: JSON body, single query value, query
 * map, form fields, plus one header.
 */
package com.belroVo.network

import com.belroVo.network.requests.ChatGptRequest
import com.belroVo.network.requests.CompanyListingRequest
import com.belroVo.network.requests.CompanyRequest
import com.belroVo.network.requests.CreateProblemRequest
import com.belroVo.network.requests.IdeaReceivedRequest
import com.belroVo.network.requests.LoginRequest
import com.belroVo.network.requests.MeetingLinkRequest
import com.belroVo.network.requests.SearchTermsDataRequest
import com.belroVo.network.responses.ChatGptResponse
import com.belroVo.network.responses.CompaniesResponse
import com.belroVo.network.responses.CompanyListingResponse
import com.belroVo.network.responses.CreateProblemResponse
import com.belroVo.network.responses.IdeaReceivedResponse
import com.belroVo.network.responses.LoginResponse
import com.belroVo.network.responses.MeetingLinkResponse
import com.belroVo.network.responses.MyProjectsResponse
import com.belroVo.network.responses.ProblemIdeaResponse
import com.belroVo.network.responses.ProjectResponse
import com.belroVo.network.responses.RecommendationResponse
import com.belroVo.network.responses.ServiceSpecializationCategoryResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface BelrovoApi {

    /**
     * The LoginRequest is serialized as the JSON request body.
     */
    @POST("api/v1/users/login")
    fun login(@Body loginRequest: LoginRequest): Observable<Response<LoginResponse>>

    /**
     * The page number becomes a query parameter, so getProjects(2) requests
     * api/v1/projects?page=2.
     */
    @GET("api/v1/projects")
    fun getProjects(
        @Query("page") page: Int,
    ): Observable<Response<ProjectResponse>>

    /**
     * Each map entry becomes one name=value query pair. For example, mapOf("a" to "b") yields
     * ?a=b, and an empty map adds no query string.
     */
    @GET("api/v1/me/milestones")
    fun getMilestones(
        @QueryMap filter: Map<String, String>,
    ): Observable<Response<ProjectResponse>>

    /**
     * The token travels in the query string, not in a header.
     */
    @GET("api/v1/freelancer/me/bids/stats")
    fun getBidsStatics(
        @Query("token") token: String,
    ): Observable<Response<MyProjectsResponse>>

    /**
     * The same query-map mechanism applies here and in getProjectBidInvoice. Both decode into
     * ProjectResponse, like getProjects.
     */
    @GET("api/v1/me/bids")
    fun getMyProjectsBids(
        @QueryMap filter: Map<String, String>,
    ): Observable<Response<ProjectResponse>>

    @GET("api/v1/me/project_bid_invoices")
    fun getProjectBidInvoice(
        @QueryMap filter: Map<String, String>,
    ): Observable<Response<ProjectResponse>>

    /**
     * This POST sends no body, only the api_key header. getServiceSpecialization does the same and
     * decodes into the same response type.
     */
    @POST("v1/listing/service-category")
    fun getServiceCategory(
        @Header("api_key") apiKey: String,
    ): Observable<Response<ServiceSpecializationCategoryResponse>>

    @POST("v1/listing/service-specialization")
    fun getServiceSpecialization(
        @Header("api_key") apiKey: String,
    ): Observable<Response<ServiceSpecializationCategoryResponse>>

    /**
     * Sends the api_key header together with the listing as a JSON body.
     */
    @POST("v1/listing/create-listing")
    fun createListing(
        @Header("api_key") apiKey: String,
        @Body companyListingRequest: CompanyListingRequest,
    ): Observable<Response<CompanyListingResponse>>

    /**
     * Both ids are sent as query strings. The parameter names match the query names exactly.
     */
    @GET("Api/problemIdeaDetails_new")
    fun problemIdeaDetails(
        @Query("problem_id") problem_id: String,
        @Query("user_id") user_id: String,
    ): Observable<Response<ProblemIdeaResponse>>

    @FormUrlEncoded
    @POST("api/getInnovatorsList")
    fun getInnovatorsList(@FieldMap data: Map<String, String>): Observable<Response<RecommendationResponse>>

    @POST("Api/createProblemNew")
    fun createProblemNew(@Body requestObject: CreateProblemRequest): Observable<Response<CreateProblemResponse>>

    @POST("Api/getideasByuserIDAndRating")
    fun getIdeasByUserIDAndRating(@Body requestObject: IdeaReceivedRequest): Observable<Response<IdeaReceivedResponse>>
    /**
     * This endpoint, getSearchTermsDataList and getSearchCompaniesDataList all take a
     * SearchTermsDataRequest and return a RecommendationResponse. The same body can go to any of
     * them, and only the path differs.
     */
    @POST("product/getProductList")
    fun getProductList(@Body requestObject: SearchTermsDataRequest): Observable<Response<RecommendationResponse>>

    @POST("api/sendMeetingLink")
    fun sendMeetingLink(@Body requestObject: MeetingLinkRequest): Observable<Response<MeetingLinkResponse>>

    @POST("api/searchCompaniesDataUserRegistration")
    fun getCompaniesByQuery(@Body requestObject: CompanyRequest): Observable<Response<CompaniesResponse>>
    @POST("api/searchTermsDataList")
    fun getSearchTermsDataList(@Body requestObject: SearchTermsDataRequest): Observable<Response<RecommendationResponse>>
    @POST("api/searchCompaniesDataList")
    fun getSearchCompaniesDataList(@Body requestObject: SearchTermsDataRequest): Observable<Response<RecommendationResponse>>

    /**
     * Sends the text in ChatGptRequest.desc as a JSON body.
     */
    @POST("api/chatGpt")
    fun chatGpt(@Body requestObject: ChatGptRequest): Observable<Response<ChatGptResponse>>

}
