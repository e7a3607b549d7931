/*
 * Wraps each remote endpoint as a method that starts one request and hands its outcome to LiveData
 * objects supplied by the caller. Every method follows the same path. It asks one of three API
 * clients (mGigLancerApi, mBelroVoApi or mGigStarApi) for an Observable of a Retrofit Response,
 * runs it on the IO scheduler and switches delivery to the Android main thread. The emitted
 * Response then goes into responseLD, or the failure message into errorLd. No result is cached or
 * returned; the only state the class holds is its single shared instance, reached through
 * getInstance.
 */
package com.belroVo.network.models

import androidx.lifecycle.MutableLiveData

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

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

/**
 * Holds no fields of its own beyond the companion, so each call is independent. Two calls that
 * share the same responseLD overwrite each other's value in whatever order their replies reach the
 * main thread.
 */
class BelrovoModel : BaseModel() {
    companion object {
        @JvmField
        var INSTANCE: BelrovoModel? = null


        /**
         * Creates the instance on the first call and returns that same object on later calls, for
         * as long as INSTANCE stays non-null.
         */
        fun getInstance(): BelrovoModel {
            if (INSTANCE == null) {
                INSTANCE = BelrovoModel()
            }
            // The !! holds because the branch above has just filled INSTANCE when it was null.
            return INSTANCE!!
        }
    }


    /**
     * Sends the login request. The caller reads the outcome from responseLD, or a failure message
     * from errorLd, once the call ends; for a single-reply Retrofit call only one of the two
     * receives a value.
     */
    fun login(request: LoginRequest, responseLD: MutableLiveData<Response<LoginResponse>>, errorLd: MutableLiveData<String?>) {
        // subscribeOn(Schedulers.io()) runs the network call off the main thread, and
        // observeOn(AndroidSchedulers.mainThread()) moves the callbacks back. The move is needed
        // because setting LiveData.value from another thread throws.
        mGigLancerApi.login(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<LoginResponse>> {
                // The Disposable is not kept, so once started the request cannot be cancelled from
                // here. The callbacks still run after the screen that passed in the LiveData has
                // gone away.
                override fun onSubscribe(d: Disposable) {

                }

                // Receives every HTTP reply, including error statuses. With a Response<T> wrapper,
                // Retrofit emits a 401, for example, here with isSuccessful false and a null body,
                // so callers must check result.isSuccessful before reading body().
                override fun onNext(result: Response<LoginResponse>) {
                    responseLD.value = result

                }

                // Reached only for failures without an HTTP reply, such as no connection or a body
                // that cannot be parsed. Throwable.message may be null, which is why errorLd holds
                // String?.
                override fun onError(error: Throwable) {
                    errorLd.value = error.message
                }

                // Nothing to do here. The Retrofit call emits at most one Response and then
                // completes, and the outcome has already been delivered in onNext or onError.
                override fun onComplete() {
                }
            })
    }

    /**
     * Calls getBidsStatics with token unchanged; nothing is added or formatted here, so token must
     * already be in the form the endpoint expects.
     */
    fun getBidsCount(
        token: String,
        responseLD: MutableLiveData<Response<MyProjectsResponse>>,
        errorLd: MutableLiveData<String?>
    ) {
        mGigLancerApi.getBidsStatics(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<MyProjectsResponse>> {
                override fun onSubscribe(d: Disposable) {

                }

                // Sets the value even when result carries an error status, replacing whatever
                // responseLD held before.
                override fun onNext(result: Response<MyProjectsResponse>) {
                    responseLD.value = result

                }

                override fun onError(error: Throwable) {
                    errorLd.value = error.message
                }

                override fun onComplete() {
                }
            })
    }


    /**
     * Passes i unchanged to getProjects; nothing here checks its range or sign.
     */
    fun getProjects(
        i: Int,
        responseLD: MutableLiveData<Response<ProjectResponse>>,
        errorLd: MutableLiveData<String?>
    ) {
        mGigLancerApi.getProjects(i).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<ProjectResponse>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(result: Response<ProjectResponse>) {
                    responseLD.value = result

                }

                override fun onError(error: Throwable) {
                    errorLd.value = error.message
                }

                override fun onComplete() {
                }
            })
    }


    /**
     * getMyProjectsBids, getMilestones and getProjectBidInvoice share one shape: a string map
     * forwarded as is and a ProjectResponse result. The same responseLD type therefore fits all
     * three.
     */
    fun getMyProjectsBids(
        dataMap: Map<String, String>,
        responseLD: MutableLiveData<Response<ProjectResponse>>,
        errorLd: MutableLiveData<String?>
    ) {
        mGigLancerApi.getMyProjectsBids(dataMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<ProjectResponse>> {
                override fun onSubscribe(d: Disposable) {

                }

                // Assigning value notifies active observers at once. If two of these calls share
                // responseLD, the reply that arrives later wins.
                override fun onNext(result: Response<ProjectResponse>) {
                    responseLD.value = result
                }

                override fun onError(error: Throwable) {
                    errorLd.value = error.message
                }

                override fun onComplete() {
                }
            })
    }


    /**
     * An empty dataMap is forwarded as is. No key is checked here, so a missing field shows up
     * only in the server's reply.
     */
    fun getMilestones(
        dataMap: Map<String, String>,
        responseLD: MutableLiveData<Response<ProjectResponse>>,
        errorLd: MutableLiveData<String?>
    ) {
        mGigLancerApi.getMilestones(dataMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<ProjectResponse>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(result: Response<ProjectResponse>) {
                    responseLD.value = result
                }

                override fun onError(error: Throwable) {
                    errorLd.value = error.message
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Uses the same ProjectResponse type as the milestones and bids calls, so a caller that shares
     * one responseLD among them cannot tell which call a value came from.
     */
    fun getProjectBidInvoice(
        dataMap: Map<String, String>,
        responseLD: MutableLiveData<Response<ProjectResponse>>,
        errorLd: MutableLiveData<String?>
    ) {
        mGigLancerApi.getProjectBidInvoice(dataMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<ProjectResponse>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(result: Response<ProjectResponse>) {
                    responseLD.value = result
                }

                override fun onError(error: Throwable) {
                    errorLd.value = error.message
                }

                override fun onComplete() {
                }
            })
    }


    fun getInnovatorsList(
        dataMap: Map<String, String>,
        responseLD: MutableLiveData<Response<RecommendationResponse>>,
        errorLd: MutableLiveData<String?>
    ) {
        // This and the methods below go through mBelroVoApi, while the earlier ones use
        // mGigLancerApi. Each method is tied to the client its endpoint lives on.
        mBelroVoApi.getInnovatorsList(dataMap).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<RecommendationResponse>> {
                override fun onSubscribe(d: Disposable) {

                }

                // Emits into a RecommendationResponse LiveData, the same type used by the three
                // search methods below, so one observer can handle all of them.
                override fun onNext(result: Response<RecommendationResponse>) {
                    responseLD.value = result
                }

                override fun onError(error: Throwable) {
                    errorLd.value = error.message
                }

                override fun onComplete() {
                }
            })
    }


    fun getSearchTermsDataList(
        request: SearchTermsDataRequest,
        responseLD: MutableLiveData<Response<RecommendationResponse>>,
        errorLd: MutableLiveData<String?>
    ) {
        // getSearchTermsDataList, getSearchCompaniesDataList and getProductList all take a
        // SearchTermsDataRequest and all emit RecommendationResponse. They differ only in the
        // mBelroVoApi method they call.
        mBelroVoApi.getSearchTermsDataList(request).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<RecommendationResponse>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(result: Response<RecommendationResponse>) {
                    responseLD.value = result
                }

                // As in every method here, only the message text reaches errorLd; the Throwable
                // itself and its type are dropped.
                override fun onError(error: Throwable) {
                    errorLd.value = error.message
                }

                override fun onComplete() {
                }
            })
    }


    /**
     * Posts the MeetingLinkRequest through mBelroVoApi. The reply, or its failure message, follows
     * the same two-LiveData path as the other calls.
     */
    fun sendMeetingLink(
        request: MeetingLinkRequest,
        responseLD: MutableLiveData<Response<MeetingLinkResponse>>,
        errorLd: MutableLiveData<String?>
    ) {
        mBelroVoApi.sendMeetingLink(request).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<MeetingLinkResponse>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(result: Response<MeetingLinkResponse>) {
                    responseLD.value = result
                }

                override fun onError(error: Throwable) {
                    errorLd.value = error.message
                }

                override fun onComplete() {
                }
            })
    }

    fun getSearchCompaniesDataList(
        request: SearchTermsDataRequest,
        responseLD: MutableLiveData<Response<RecommendationResponse>>,
        errorLd: MutableLiveData<String?>
    ) {
        mBelroVoApi.getSearchCompaniesDataList(request).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<RecommendationResponse>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(result: Response<RecommendationResponse>) {
                    responseLD.value = result
                }

                override fun onError(error: Throwable) {
                    errorLd.value = error.message
                }

                override fun onComplete() {
                }
            })
    }


    fun getProductList(
        request: SearchTermsDataRequest,
        responseLD: MutableLiveData<Response<RecommendationResponse>>,
        errorLd: MutableLiveData<String?>
    ) {
        mBelroVoApi.getProductList(request).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<RecommendationResponse>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(result: Response<RecommendationResponse>) {
                    responseLD.value = result
                }

                override fun onError(error: Throwable) {
                    errorLd.value = error.message
                }

                override fun onComplete() {
                }
            })
    }


    /**
     * Takes no request data from the caller. The only argument sent is the fixed string
     * "nextgenbizoforce", which getServiceCategory and createListing also pass as the first
     * argument to mGigStarApi.
     */
    fun getServiceSpecialization(
        responseLD: MutableLiveData<Response<ServiceSpecializationCategoryResponse>>,
        errorLd: MutableLiveData<String?>
    ) {
        mGigStarApi.getServiceSpecialization("nextgenbizoforce").subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<ServiceSpecializationCategoryResponse>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(result: Response<ServiceSpecializationCategoryResponse>) {
                    responseLD.value = result
                }

                override fun onError(error: Throwable) {
                    errorLd.value = error.message
                }

                override fun onComplete() {
                }
            })
    }


    /**
     * Uses the same client, the same fixed first argument and the same response type as
     * getServiceSpecialization; only the mGigStarApi method differs. A caller sharing one LiveData
     * between the two cannot tell their replies apart.
     */
    fun getServiceCategory(
        responseLD: MutableLiveData<Response<ServiceSpecializationCategoryResponse>>,
        errorLd: MutableLiveData<String?>
    ) {
        mGigStarApi.getServiceCategory("nextgenbizoforce").subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<ServiceSpecializationCategoryResponse>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(result: Response<ServiceSpecializationCategoryResponse>) {
                    responseLD.value = result
                }

                override fun onError(error: Throwable) {
                    errorLd.value = error.message
                }

                override fun onComplete() {
                }
            })
    }


    /**
     * Sends the listing request after the same fixed string used by the other mGigStarApi calls;
     * request is passed unchanged.
     */
    fun createListing(
        request: CompanyListingRequest, responseLD: MutableLiveData<Response<CompanyListingResponse>>, errorLd: MutableLiveData<String?>
    ) {
        mGigStarApi.createListing("nextgenbizoforce", request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<CompanyListingResponse>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(result: Response<CompanyListingResponse>) {
                    responseLD.value = result
                }

                override fun onError(error: Throwable) {
                    errorLd.value = error.message
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Forwards the IdeaReceivedRequest as is to mBelroVoApi. Any selection by user or rating comes
     * from what the request carries, not from code in this method.
     */
    fun getIdeasByUserIDAndRating(request: IdeaReceivedRequest, responseLD: MutableLiveData<Response<IdeaReceivedResponse>>, errorLd: MutableLiveData<String?>) {
        mBelroVoApi.getIdeasByUserIDAndRating(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<IdeaReceivedResponse>> {
                override fun onSubscribe(d: Disposable) {


                }

                override fun onNext(result: Response<IdeaReceivedResponse>) {
                    responseLD.value = result

                }

                override fun onError(error: Throwable) {
                    errorLd.value = error.message
                }

                override fun onComplete() {
                }
            })
    }


    /**
     * Submits the new problem in a single request. If the call fails before any reply arrives,
     * nothing is retried and only errorLd changes.
     */
    fun createProblemNew(request: CreateProblemRequest, responseLD: MutableLiveData<Response<CreateProblemResponse>>, errorLd: MutableLiveData<String?>) {
        mBelroVoApi.createProblemNew(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<CreateProblemResponse>> {
                override fun onSubscribe(d: Disposable) {


                }

                override fun onNext(result: Response<CreateProblemResponse>) {
                    responseLD.value = result

                }

                override fun onError(error: Throwable) {
                    errorLd.value = error.message
                }

                override fun onComplete() {
                }
            })
    }


    /**
     * Passes problem_id and user_id as two separate arguments rather than in a request object;
     * neither is checked for empty text here.
     */
    fun problemIdeaDetails(
        problem_id: String,
        user_id: String,
        responseLD: MutableLiveData<Response<ProblemIdeaResponse>>,
        errorLd: MutableLiveData<String?>
    ) {
        mBelroVoApi.problemIdeaDetails(problem_id, user_id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<ProblemIdeaResponse>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(result: Response<ProblemIdeaResponse>) {
                    responseLD.value = result
                }

                override fun onError(error: Throwable) {
                    errorLd.value = error.message
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Unlike the other calls, builds the request itself by wrapping the raw search text in a
     * CompanyRequest. An empty string is wrapped and sent the same way.
     */
    fun getCompaniesByQuery(search: String, responseLD: MutableLiveData<Response<CompaniesResponse>>, errorLd: MutableLiveData<String?>) {
        mBelroVoApi.getCompaniesByQuery(CompanyRequest(search)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<CompaniesResponse>> {
                override fun onSubscribe(d: Disposable) {


                }

                override fun onNext(result: Response<CompaniesResponse>) {
                    responseLD.value = result

                }

                override fun onError(error: Throwable) {
                    errorLd.value = error.message
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Sends the ChatGptRequest through mBelroVoApi like the other calls; the single reply or
     * failure message reaches the caller through the LiveData pair.
     */
    fun chatGpt(request: ChatGptRequest, responseLD: MutableLiveData<Response<ChatGptResponse>>, errorLd: MutableLiveData<String?>) {
        mBelroVoApi.chatGpt(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<ChatGptResponse>> {
                override fun onSubscribe(d: Disposable) {
                }

                // Observers that are inactive when this runs still get the latest value once they
                // become active, since LiveData keeps the last value set.
                override fun onNext(result: Response<ChatGptResponse>) {
                    responseLD.value = result
                }

                override fun onError(error: Throwable) {
                    errorLd.value = error.message
                }

                override fun onComplete() {
                }
            })
    }

}
