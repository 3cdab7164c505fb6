package com.daldetec.loan.ESB;

public class ApiUrls {
    static ApiUrls instance;
    public static String baseUrl = "https://openapi.loanservice.example";
    public static String refreshTokenUrl = "https://ac.loanservice.example/oauth2/refreshtoken";
    public static String geocoderUrl = "https://api.map.baidu.com/geocoder";


    public String saveUserQq = baseUrl + "/borrowapp/userservice/saveuserqq";
    public String getUserDetail = baseUrl + "/BorrowApp/UserService/GetUserDetail";
    public String getBindThirdPartyChannels = baseUrl + "/Lend/UserService/GetBindThirdPartyChannelsV2";
    public String isFirstUser = baseUrl + "/BorrowApp/ListingService/IsFirstUserForApp";
    public String idNumberAuth = baseUrl + "/BorrowApp/UserService/IdNumberAuth";
    public String saveNewUserData = baseUrl + "/BorrowApp/UserService/SaveNewUserData";
    public String loanSchedule = baseUrl + "/Lend/LoanService/LoanSchedule";
    public String newUserSetup = baseUrl + "/BorrowApp/UserService/NewUserSetup";
    public String rates = baseUrl + "/BorrowApp/ListingService/Rates";


    public String getCurrentUserAmount = baseUrl + "/PPDMobileBorrow/AccountService/GetCurrentUserAmount";
    //初始化
    public String initAppAmount = baseUrl + "/borrow/AssessAmountService/InitAppAmount";

    public String getUserWaitingRepaymentAmount = baseUrl + "/PPDMobileBorrow/RepaymentService/GetUserWaitingRepaymentAmount";
    public String getUserIsSurePublish = baseUrl + "/PPDMobileBorrow/AccountService/GetUserIsSurePublish";
    public String getUserDetailStatus = baseUrl + "/PPDMobileBorrow/UserService/GetUserDetailStatus";
    public String getCurrentMonthRepayment = baseUrl + "/PPDMobileBorrow/RepaymentService/GetCurrentMonthRepayment";
    public String repaymentListing = baseUrl + "/PPDMobileBorrow/RepaymentService/GetRepaymentListing";
    public String userWithholdBanks = baseUrl + "/PPDMobileBorrow/UserBankService/GetUserWithholdBanks";
    public String getUserDetailByUserId = baseUrl + "/PPDMobileBorrow/UserService/GetUserDetailByUserId";

    public String saveUserDetail = baseUrl +"/PPDMobileBorrow/UserService/SaveUserDetail";

    public String getUserCityMarriageId = baseUrl + "/PPDMobileBorrow/UserService/GetUserCityMarriageIdAuth";
    public String saveIdNumber = baseUrl +"/PPDMobileBorrow/UserService/SaveIdNumber";

    //还款
    public String subRepayment  = baseUrl + "/mobiloancomm/repaymentservice/subrepaymentv2";
    public String availableBalance = baseUrl + "/PPDMobileBorrow/UserService/GetAvailableBalance";





    public String withholdProcess = baseUrl +"/PPDMobileBorrow/UserBankService/WithholdProcess";
    public String sendWithholdValidationCode = baseUrl + "/PPDMobileBorrow/UserBankService/SendWithholdProcessValidationCode";
    public String calculateWithholdFee = baseUrl + "/PPDMobileBorrow/UserBankService/CalculteWithholdFeeMoney";
    public String getLoopInitAmountStatus = baseUrl + "/PPDMobileBorrow/AmountService/GetLoopInitAppAmountStatus";
    public String createListing = baseUrl + "/PPDMobileBorrow/ListingService/CreateV2";
    public String saveIdNumberWriteTime = baseUrl+"/PPDMobileBorrow/AuthService/SaveUserIdNumberWriteTime";
    public String saveUserCity = baseUrl+"/PPDMobileBorrow/AuthService/SaveUserCity";
    public String saveUserMarriageStatus = baseUrl+"/PPDMobileBorrow/AuthService/SaveUserMarriageStatus";

    public String queryRefreshToken = baseUrl+"/PPDMobileBorrow/UnionLoginService/QueryRefreshToken";

    public String accountExist = baseUrl+"/auth/registerservice/accountexist";
    public String register = baseUrl+"/auth/registerservice/register";

    public String getUploadToken = baseUrl + "/PPDMobileBorrow/TokenService/GetUploadToken";
    public String savePhoto = baseUrl + "/MobiLoanComm/UserDataService/SavePhoto";
    public String queryApplicationInfo = baseUrl + "/open/PublicOpenApiService/QueryApplicationInfoByAppID";
    public String sdkFaceAuth = baseUrl+"/mobiloancomm/authenticationservice/sdkfaceauth";


    public String sendSmsAuthCode = baseUrl+"/auth/authservice/sendsmsauthcode";
    public String sendSmsRegisterCode =  baseUrl+"/auth/registerservice/sendsmsregistercode";
    public String smsAuthCodeLogin =  baseUrl+"/open/oauthservice/smsauthcodelogin";
    public String smsRegister =  baseUrl+"/open/registerservice/smscoderegister";


    public String getBankList = baseUrl+"/PPDMobileBorrow/UserBankService/GetBankList";

    public String sendBindBankCardValidateCode = baseUrl+"/PPDMobileBorrow/UserBankService/SendBindBankCardValidateCode";
    public String bindUserBankCard = baseUrl+"/PPDMobileBorrow/UserBankService/BindUserBankCard";

    public String repaymentCoupon = baseUrl+"/PPDMobileBorrow/RepaymentService/GetRepaymentCoupon";
    public String hasCoupon = baseUrl+"/PPDMobileBorrow/CouponService/HasCoupon";
    public String querySdkMoreFunc = baseUrl+"/backend/SdkMoreFuncService/querySdkMoreFunc";




    public String isCooperateRelationShipImgs =baseUrl+"/borrow/SdkCooperateFunctionService/isCooperateRelationShipImgs";
    public String appServerKeyAuth = baseUrl+"/backend/AppServerKeyAuthService/AppServerKeyAuth";
    public String  getUserLastListing= baseUrl+"/PPDMobileBorrow/ListingService/GetUserLastListing";

    public String querySdkOfflineAmount = baseUrl+"/borrow/BorrowAmountService/QuerySdkOfflineAmount";
    public String borrowRecord = baseUrl+"/PPDMobileBorrow/ListingService/BorrowRecord";

    public String queryRegisterUserCount = baseUrl+"/backend/UserRegisterService/QueryRegisterUserCount";


    public static ApiUrls getInstance() {
        if (instance == null) {
            instance = new ApiUrls();
        }
        return instance;
    }
}
