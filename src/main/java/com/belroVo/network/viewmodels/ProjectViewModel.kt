/*
 * Gives screens one place to trigger project, bid, search, listing, meeting, idea and chat
 * requests and watch their results. Each fetch method passes three things to the BelrovoModel
 * singleton: its argument, a result LiveData and the shared mErrorLD. The caller then observes the
 * matching field for the response. Some fields are fed by more than one method, so an observer
 * sees whichever response was posted last. mErrorLD comes from BaseViewModel and is created in the
 * init block, which must run before any fetch.
 */
package com.belroVo.network.viewmodels

import androidx.lifecycle.MutableLiveData
import com.belroVo.network.models.BelrovoModel
import com.belroVo.network.requests.ChatGptRequest
import com.belroVo.network.requests.CompanyListingRequest
import com.belroVo.network.requests.CreateProblemRequest
import com.belroVo.network.requests.IdeaReceivedRequest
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
import retrofit2.Response

class ProjectViewModel : BaseViewModel() {
  val mResponseLogin: MutableLiveData<Response<LoginResponse>> = MutableLiveData()

  val mResponseProject: MutableLiveData<Response<ProjectResponse>> = MutableLiveData()

 val mResponseMyProjectCount: MutableLiveData<Response<MyProjectsResponse>> = MutableLiveData()
 /**
  * Shared target of getMyProjectsList, getMilestones and getProjectBidInvoice, all typed as
  * ProjectResponse; an observer cannot tell from the value alone which of the three requests
  * produced it.
  */
 val mResponseNyProjectList: MutableLiveData<Response<ProjectResponse>> = MutableLiveData()

  /**
   * Filled by getSearchTermsDataList; the product and companies searches take the same request
   * type but post to their own fields below.
   */
  val mResponseSpecialization: MutableLiveData<Response<RecommendationResponse>> = MutableLiveData()
  val mResponseInnovatorsList: MutableLiveData<Response<RecommendationResponse>> = MutableLiveData()
  val mResponseProductList: MutableLiveData<Response<RecommendationResponse>> = MutableLiveData()
  val mResponseCompaniesDataList: MutableLiveData<Response<RecommendationResponse>> = MutableLiveData()

  val mResponseCompanyListing: MutableLiveData<Response<CompanyListingResponse>> = MutableLiveData()
  val mResponseServiceCategory: MutableLiveData<Response<ServiceSpecializationCategoryResponse>> = MutableLiveData()
  val mResponseServiceSpecialization: MutableLiveData<Response<ServiceSpecializationCategoryResponse>> = MutableLiveData()
  val mResponseMeetingLink: MutableLiveData<Response<MeetingLinkResponse>> = MutableLiveData()
  val mResponseChatGpt: MutableLiveData<Response<ChatGptResponse>> = MutableLiveData()
  val mResponseProblemIdea: MutableLiveData<Response<ProblemIdeaResponse>> = MutableLiveData()

  val mResponseCreateProblem: MutableLiveData<Response<CreateProblemResponse>> = MutableLiveData()
  val mResponseIdeaReceived: MutableLiveData<Response<IdeaReceivedResponse>> = MutableLiveData()
  val mResponseQueryCompanies: MutableLiveData<Response<CompaniesResponse>> = MutableLiveData()

  /**
   * Creates mErrorLD at construction; every fetch reads that lateinit field when it calls
   * BelrovoModel, and reading it earlier would throw UninitializedPropertyAccessException.
   */
  init {
    initViewModel()
  }

  fun getProjects(role: Int) {
    BelrovoModel.getInstance().getProjects(role, mResponseProject, mErrorLD)
  }

  /**
   * Bid counts for the given token arrive in mResponseMyProjectCount as a MyProjectsResponse, not
   * in the list field below.
   */
  fun getBidsStats(token: String) {
    BelrovoModel.getInstance().getBidsCount(token, mResponseMyProjectCount, mErrorLD)
  }
  /**
   * The map goes to BelrovoModel unchanged; this class adds no keys and checks none, so callers
   * must supply whatever keys the request needs.
   */
  fun getMyProjectsList(dataMap: Map<String, String>) {
    BelrovoModel.getInstance().getMyProjectsBids(dataMap, mResponseNyProjectList, mErrorLD)
  }
  fun getMilestones(dataMap: Map<String, String>) {
    BelrovoModel.getInstance().getMilestones(dataMap, mResponseNyProjectList, mErrorLD)
  }
  fun getProjectBidInvoice(dataMap: Map<String, String>) {
    BelrovoModel.getInstance().getProjectBidInvoice(dataMap, mResponseNyProjectList, mErrorLD)
  }

  fun getSearchTermsDataList(request: SearchTermsDataRequest) {
    BelrovoModel.getInstance().getSearchTermsDataList(request, mResponseSpecialization, mErrorLD)
  }
  fun getSearchCompaniesDataList(request: SearchTermsDataRequest) {
    BelrovoModel.getInstance().getSearchCompaniesDataList(request, mResponseCompaniesDataList, mErrorLD)
  }
  fun getProductList(request: SearchTermsDataRequest) {
    BelrovoModel.getInstance().getProductList(request, mResponseProductList, mErrorLD)
  }
  fun getInnovatorsList(dataMap: Map<String, String>) {
    BelrovoModel.getInstance().getInnovatorsList(dataMap, mResponseInnovatorsList, mErrorLD)
  }

  // Loads the service specializations into mResponseServiceCategory.
  fun getSearchCompaniesDataList() {
    // Kotlin picks this no-argument overload when getSearchCompaniesDataList is called without a
    // request; it never touches mResponseCompaniesDataList.
    BelrovoModel.getInstance().getServiceSpecialization(mResponseServiceCategory, mErrorLD)
  }
  fun createListing(request: CompanyListingRequest) {
    BelrovoModel.getInstance().createListing(request, mResponseCompanyListing, mErrorLD)
  }

  /**
   * Category data lands in mResponseServiceSpecialization, the reverse of the pairing above, so
   * observers must watch this field after calling getServiceCategory.
   */
  fun getServiceCategory() {
    BelrovoModel.getInstance().getServiceCategory(mResponseServiceSpecialization, mErrorLD)
  }
  fun sendMeetingLink(request: MeetingLinkRequest) {
    BelrovoModel.getInstance().sendMeetingLink(request, mResponseMeetingLink, mErrorLD)
  }
  fun createProblemNew(request: CreateProblemRequest) {
    BelrovoModel.getInstance().createProblemNew(request, mResponseCreateProblem, mErrorLD)
  }
  fun getIdeasByUserIDAndRating(request: IdeaReceivedRequest) {
    BelrovoModel.getInstance().getIdeasByUserIDAndRating(request, mResponseIdeaReceived, mErrorLD)
  }

  /**
   * Both ids are plain strings passed by position, problem_id first; swapped arguments still
   * compile, so callers must keep the order.
   */
  fun problemIdeaDetails(problem_id: String,user_id: String) {
    BelrovoModel.getInstance().problemIdeaDetails(problem_id,user_id, mResponseProblemIdea, mErrorLD)
  }
  fun getCompaniesByQuery(search: String) {
    BelrovoModel.getInstance().getCompaniesByQuery(search, mResponseQueryCompanies, mErrorLD)
  }

  /**
   * The chat request is forwarded as is, together with mResponseChatGpt for the reply and mErrorLD
   * for BelrovoModel's error reporting.
   */
  fun chatGpt(request: ChatGptRequest) {
    BelrovoModel.getInstance().chatGpt(request, mResponseChatGpt, mErrorLD)
  }

  /**
   * Empty hooks that hold no state, so a screen may call them in any order without side effects.
   */
  fun onStart() {}

  fun onStop() {}
}
