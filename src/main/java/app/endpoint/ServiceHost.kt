/*
 * Maps each backend service to a pair of host names, one for the QA environment and one for
 * production, and gives every entry a marker label built from its constant name. The hosts are
 * bare names with no scheme or path. Several constants point at the same hosts, so changing one
 * host may need the same change in another entry.
 */
package app.endpoint

/**
 * The constructor takes the QA host first and the production host second; both are Strings, so
 * swapping them on a new entry compiles and sends production calls to the test host.
 */
enum class ServiceHost(val qaHost: String, val productionHost: String) {
    /**
     * Declaration order sets each constant's ordinal and the order of values(), so inserting or
     * moving an entry shifts the ordinals of the entries after it.
     */
    Accountmaint("accountmaintxq1.brokerage.example", "accountmaint.brokerage.example"),
    AccountOpening("accountopeningxq1.brokerage.example", "accountopening.brokerage.example"),
    AccountSetup("accountsetupxq1.brokerage.example", "accountsetup.brokerage.example"),
    Agreement("agreementsxq1.brokerage.example", "agreements.brokerage.example"),
    Apigee("apigee.proxy.aws-nonprod.brokerage-cloud.example", "apigee.proxy.aws.brokerage-cloud.example"),
    Appointment("appointmentpreprod.brokerage.example", "appointment.brokerage.example"),
    AppointmentSSO("retailssodxq1.brokerage.example", "retailssod.brokerage.example"),
    Authentication("loginxq1.brokerage.example", "login.brokerage.example"),
    AutoComplete("autocompletexq1.brokerage.example", "autocomplete.brokerage.example"),
    Bates("batesxq1.brokerage.example", "bates.brokerage.example"),
    /**
     * BenefitSummary shares its QA host with WorkplaceServices but has a different production
     * host.
     */
    BenefitSummary("xqa-wpsacpt.brokerage.example", "retiretxn.brokerage.example"),
    /**
     * This entry, GoogleMaps, GoogleMapsAPI, Qualtrics and SecureScreener use the same host in
     * both slots, so the selected environment does not change where they point.
     */
    BrokerCheck("brokercheck.finra.org", "brokercheck.finra.org"),
    Charitable("cgfxq1.brokerage.example", "charitablegift.brokerage.example"),
    ContentAPI("contentapiqa.brokerage.example", "contentapi.brokerage.example"),
    DebitCard("qa.debitcard-brokerage.example", "debitcard-brokerage.example"),
    Digital("digitalxq1.brokerage.example", "digital.brokerage.example"),
    DigitalServices("digitalservices-xqa.brokerage.example", "digitalservices.brokerage.example"),
    Dpcs("dpcsxq1.brokerage.example", "dpcs.brokerage.example"),
    DpService("dpservicexq1.brokerage.example", "dpservice.brokerage.example"),
    Dpesb("dpesbxq1.brokerage.example", "dpesb.brokerage.example"),
    Ecaalertsws("ecawsgatewayxq1.brokerage.example", "ecawsgateway.brokerage.example"),
    EcaalertsStream("ecaalertsxq1.brokerage.example", "ecaalerts.brokerage.example"),
    Pridania("ecaapxfac.brokerage.example", "pridania.brokerage.example"),
    /**
     * EmotionTracking's production host equals that of DpService and LwcAccounts, while its QA
     * host differs.
     */
    EmotionTracking("dpservice-uat-aws.brokerage-corp.example", "dpservice.brokerage.example"),
    EreSearch("eresearchxq1.brokerage.example", "eresearch.brokerage.example"),
    FidelityRewards("rewardsxq1.brokerage.example", "rewards.brokerage.example"),
    FmdLightStreaming("mobi-s-bos.brokerage.example", "mobi-s.brokerage.example"),
    FmdMDDS("mdds-i-uat.brokerage.example", "mdds-i.brokerage.example"),
    FmdMDDSConflated("mdds-i-tc-uat.brokerage.example", "mdds-i-tc.brokerage.example"),
    FmdNews("snap-news-uat.mds.brokerage.example", "snap-news.mds.brokerage.example"),
    Fps("fpsxq1.brokerage.example", "fps.brokerage.example"),
    FundResearch("fundresearchxq1.brokerage.example", "fundresearch.brokerage.example"),
    GoogleMaps("maps.google.com", "maps.google.com"),
    GoogleMapsAPI("maps.googleapis.com", "maps.googleapis.com"),
    LiveVol("qa.brokerage.apps.livevol.com", "brokerage.apps.livevol.com"),
    LwcAccounts("dpservicexq1.brokerage.example", "dpservice.brokerage.example"),
    Markit("testresearch1.brokerage.example", "research2.brokerage.example"),
    Metrics("metricsxq1.brokerage.example", "metrics.brokerage.example"),
    MoneyMovement("moneymovementxq1.brokerage.example", "moneymovement.brokerage.example"),
    MyGuidance("myguidancexq1.brokerage.example", "myguidance.brokerage.example"),
    NbMobile("mblxqaacpt.brokerage.example", "nbm.brokerage.example"),
    /**
     * Ncd has exactly the same hosts as ContentAPI; in the same way TapToCall matches Bates and
     * LwcAccounts matches DpService.
     */
    Ncd("contentapiqa.brokerage.example", "contentapi.brokerage.example"),
    Oltx("oltxxq1.brokerage.example", "oltx.brokerage.example"),
    PlanningAndAdvice("planningandadvicexq1.brokerage.example", "planningandadvice.brokerage.example"),
    PlatformServie("api-fbt-test.brokerage-corp.example", "api-fbt.brokerage-corp.example"),
    Qualtrics("brokerage.az1.qualtrics.com" , "brokerage.az1.qualtrics.com"),
    Rr443 ("fastquote-uat.brokerage.example", "fastquote.brokerage.example"),
    SecureCorporate("wwwxq1.brokerage.example", "www.brokerage.example"),
    SecureScreener("screener.brokerage.example", "screener.brokerage.example"),
    Scs("scsxq1.brokerage.example", "scs.brokerage.example"),
    TapToCall("batesxq1.brokerage.example", "bates.brokerage.example"),
    TransferAgent("faclvs.brokerage-corp.example", "lvs.brokerage.example"),
    WatchLists("watchlistsxq1.brokerage.example", "watchlists.brokerage.example"),
    WorkplaceDigital("workplacedigital-xqa.brokerage.example", "workplacedigital.brokerage.example"),
    WorkplaceServices("xqa-wpsacpt.brokerage.example", "workplaceservices.brokerage.example");

    /**
     * Each constant computes this from its declared name, so renaming a constant changes its
     * label; for example, Bates gets "Bates" between two identical runs of '#'.
     */
    val label = "###########${name}###########"
}
