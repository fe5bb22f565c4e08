package app.profile

import app.console.AppDriver
import app.consent.ConsentRequester
import app.container.registerInstance
import app.graphql.ApolloSuperGraphConfig
import app.module.PersonalInfoModule
import com.solberia.feature.profile.android.view.activity.ProfileActivity
import com.solberia.hybrid.foundation.LoggerSetup
import com.solberia.network.NetworkCoreConfig
import com.solberia.network.NetworkFoundation
import com.solberia.network.ServiceProvider
import okhttp3.OkHttpClient
import android.content.Intent
import android.os.Parcel
import com.solberia.feature.profile.android.model.ProfileAppBarModel
import com.solberia.feature.profile.android.model.TextActionButton
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job: FTProfilePlugin.setConfig then FTProfilePlugin.launch open ProfileActivity on the personal information
 * tabs, filled from the profile server stand-in; a server failure shows the error page. Job: the phone edit pages
 * refuse a number of the wrong length, save the primary (again after a failure) and a secondary number, and ask before
 * removing one. Job: the e-mail edit page refuses an address that is not one and saves the primary address. Job: the
 * previous employers page, whose switch masks and unmasks their phone and e-mail. Job: the
 * profile landing page.
 *
 * The page starts the app as it does at start (HybridFoundation.initialize, setContentSource); the test only points
 * the app's service hosts and its supergraph client at the stand-in, which answers plain http.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileJobTest {
    private val server get() = ProfileStandIn.server

    @After
    fun serverAnswersAgain() {
        server.failWith = 0
        server.reset()
    }

    private fun start(): AppDriver {
        val driver = AppDriver()
        assertTrue(driver.call("HybridFoundation", "initialize", waitMs = 10000)!!.getBoolean("success"))
        val container = LoggerSetup.container
        container.registerInstance(ApolloSuperGraphConfig::class) {
            ApolloSuperGraphConfig(
                appId = "AP1", appVersion = "1.0", okHttpClient = OkHttpClient(), environmentGetter = { "xq1" },
                replaceResourceHostnameInUrl = { url, _, _ -> server.baseUrl() + "/" + url.substringAfter("###").substringAfter('/') },
            )
        }
        container.registerInstance(ServiceProvider::class) {
            NetworkFoundation(
                NetworkCoreConfig(
                    appId = "AP1", appName = "NetBenefits", appVersion = "1.0", okHttpClient = OkHttpClient(),
                    environmentGetter = { "xqa" }, isLoggedIn = { true },
                    overrideUrlInterceptor = { url, _ -> server.baseUrl() + "/" + url.substringAfter("https://").substringAfter('/') },
                )
            )
        }
        assertTrue(driver.call("HybridFoundation", "setContentSource", JSONObject().put("restApi", true))!!.getBoolean("success"))
        return driver
    }

    @Test
    fun launchShowsTheErrorPageWhileTheServerFailsAndTheTabsFilledFromItOnRetry() {
        val driver = start()
        assertTrue(driver.call("FTProfilePlugin", "setConfig", JSONObject().put("isRestAPI", true))!!.getBoolean("success"))
        server.failWith = 500
        // Earlier tests of the run may have left a profile in the module's cache; a new session has none.
        PersonalInfoModule.remoteSource.reset()
        PersonalInfoModule.contactRepo.reset()
        assertTrue(driver.call("FTProfilePlugin", "launch")!!.getBoolean("success"))
        driver.waitFor(3000)
        assertTrue(driver.top is ProfileActivity)
        val error = driver.app.getString(com.solberia.feature.profile.android.R.string.fpa_try_again)
        assertTrue(driver.texts().toString(), driver.texts().contains(error))

        server.failWith = 0
        assertTrue(driver.tap(error))
        driver.waitFor(3000)
        val texts = driver.texts()
        assertTrue(texts.toString(), texts.contains("Info you've shared"))
        assertTrue(texts.toString(), texts.contains("Info your employer shared"))
        assertTrue(texts.toString(), texts.contains("Pat Doe"))
        assertTrue(texts.toString(), texts.contains("212-555-0100"))
    }

    private fun openTabs(driver: AppDriver) {
        assertTrue(driver.call("FTProfilePlugin", "setConfig", JSONObject().put("isRestAPI", true))!!.getBoolean("success"))
        PersonalInfoModule.remoteSource.reset()
        PersonalInfoModule.contactRepo.reset()
        assertTrue(driver.call("FTProfilePlugin", "launch")!!.getBoolean("success"))
        driver.waitFor(3000)
    }

    @Test
    fun phoneEditsRefuseAWrongLengthThenSaveAndRemoveAfterAsking() {
        val driver = start()
        // The edit pages open behind the two-factor check; the test starts behind it.
        LoggerSetup.container.registerInstance(ConsentRequester::class) {
            object : ConsentRequester {
                override fun request(context: android.content.Context, onSuccess: () -> Unit, onFailure: () -> Unit) = onSuccess()
            }
        }
        openTabs(driver)
        assertTrue(driver.tap("212-555-0100"))
        assertTrue(driver.texts().toString(), driver.texts().contains("Edit mobile number"))

        assertTrue(driver.type("Mobile phone", "21255501"))
        assertTrue(driver.texts().toString(), driver.texts().contains("Phone number has too few digits"))
        assertTrue(driver.tap("Save"))
        driver.waitFor(1000)
        assertTrue(driver.texts().contains("Edit mobile number"))
        assertEquals("2125550100", server.phones()[0].asJsonObject["phoneNum"].asString)

        // A failed update shows the error page; trying again sends the same number.
        assertTrue(driver.type("Mobile phone", "2125550199"))
        server.failWith = 500
        assertTrue(driver.tap("Save"))
        driver.waitFor(2000)
        val tryAgain = driver.app.getString(com.solberia.feature.profile.android.R.string.fpa_try_again)
        assertTrue(driver.texts().toString(), driver.texts().contains(tryAgain))
        server.failWith = 0
        assertTrue(driver.tap(tryAgain))
        driver.waitFor(3000)
        assertTrue(driver.texts().toString(), driver.texts().contains("212-555-0199"))

        // Adding a secondary number, then removing it: the page asks first.
        assertTrue(driver.tap("Additional phone"))
        assertTrue(driver.type("Additional phone number", "6175550102"))
        assertTrue(driver.tap("Save"))
        driver.waitFor(3000)
        assertTrue(driver.texts().toString(), driver.texts().contains("617-555-0102"))
        assertEquals(2, server.phones().size())
        assertTrue(driver.tap("617-555-0102"))
        assertTrue(driver.tap("Remove number?"))
        assertTrue(driver.texts().toString(), driver.texts().contains("This number will be removed from your profile."))
        assertEquals(2, server.phones().size())
        assertTrue(driver.tap("Yes, remove"))
        driver.waitFor(3000)
        assertFalse(driver.texts().toString(), driver.texts().contains("617-555-0102"))
        assertEquals(1, server.phones().size())
    }

    @Test
    fun emailEditRefusesAnInvalidAddressThenSavesThePrimaryOne() {
        val driver = start()
        // The edit pages open behind the two-factor check; the test starts behind it.
        LoggerSetup.container.registerInstance(ConsentRequester::class) {
            object : ConsentRequester {
                override fun request(context: android.content.Context, onSuccess: () -> Unit, onFailure: () -> Unit) = onSuccess()
            }
        }
        openTabs(driver)
        assertTrue(driver.tap("pat.doe@mail.example"))
        assertTrue(driver.texts().toString(), driver.texts().contains("Edit email address"))

        assertTrue(driver.type("Email", "pat.new@mail"))
        assertTrue(driver.texts().toString(), driver.texts().contains("Enter a valid email address"))
        assertTrue(driver.tap("Save"))
        driver.waitFor(1000)
        assertTrue(driver.texts().contains("Edit email address"))
        assertEquals("pat.doe@mail.example", server.emails()[0].asJsonObject["email"].asString)

        assertTrue(driver.type("Email", "pat.new@mail.org"))
        assertTrue(driver.tap("Save"))
        driver.waitFor(3000)
        assertTrue(driver.texts().toString(), driver.texts().contains("pat.new@mail.org") && driver.texts().contains("Info you've shared"))
        assertEquals("pat.new@mail.org", server.emails()[0].asJsonObject["email"].asString)
    }

    @Test
    fun emailEditSavesAnAddressWithAPlusTagAndALongTopLevelDomain() {
        val driver = start()
        LoggerSetup.container.registerInstance(ConsentRequester::class) {
            object : ConsentRequester {
                override fun request(context: android.content.Context, onSuccess: () -> Unit, onFailure: () -> Unit) = onSuccess()
            }
        }
        openTabs(driver)
        assertTrue(driver.tap("pat.doe@mail.example"))
        assertTrue(driver.type("Email", "pat+new@mail.example"))
        assertFalse(driver.texts().toString(), driver.texts().contains("Enter a valid email address"))
        assertTrue(driver.tap("Save"))
        driver.waitFor(3000)
        assertEquals("pat+new@mail.example", server.emails()[0].asJsonObject["email"].asString)
    }

    @Test
    fun previousEmployersShowTheirPhoneAndEmailAndTheSwitchMasksThem() {
        val driver = start()
        openTabs(driver)
        assertTrue(driver.tap("Info your employer shared"))
        assertTrue(driver.tap("Previous employers"))
        driver.waitFor(2000)
        var texts = driver.texts()
        assertTrue(texts.toString(), texts.contains("Employer e2") && texts.contains("617-555-0177") && texts.contains("pat@old.example"))

        assertTrue(driver.tap("Show phone and email"))
        driver.waitFor(2000)
        texts = driver.texts()
        assertTrue(texts.toString(), texts.contains("6*****0177") && !texts.contains("617-555-0177"))
        assertFalse(texts.contains("pat@old.example"))
        assertTrue(driver.tap("Show phone and email"))
        driver.waitFor(2000)
        assertTrue(driver.texts().contains("617-555-0177"))
    }

    @Test
    fun theLandingPageOpensWithoutAStartScreenAndLeadsToPersonalInformation() {
        val driver = start()
        // Nothing in the app names a start screen other than personal information; an intent without one lands here.
        driver.app.startActivity(Intent(driver.app, ProfileActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        driver.waitFor(1000)
        val personalInfo = driver.app.getString(com.solberia.feature.profile.android.R.string.fpa_personalInfo_page_name)
        assertTrue(driver.texts().toString(), driver.texts().contains(personalInfo))
        assertTrue(driver.tap(personalInfo))
        driver.waitFor(3000)
        assertTrue(driver.texts().toString(), driver.texts().contains("Info you've shared"))
    }

    @Test
    fun anAppBarWhoseButtonHasAnOrdinaryClickIsParcelledAndReadBack() {
        var clicks = 0
        val parcel = Parcel.obtain()
        ProfileAppBarModel("Edit phone", TextActionButton("Save", { clicks++ }, true)).writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val read = ProfileAppBarModel.CREATOR.createFromParcel(parcel)
        assertEquals(listOf("Edit phone", "Save"), listOf(read.title, read.textActionButton?.label))
        assertTrue(read.textActionButton!!.enabled)
    }
}
