package app.profile

import app.address.Alias
import app.address.PhoneNumber
import app.address.ProductLine
import app.container.TypeKey
import app.contact.ContactVerifier
import app.logging3.FanOutLogger
import app.module.PersonalInfoException
import app.module.PersonalInfoModule
import app.module.ProfileDomainConfig
import com.apollographql.apollo.ApolloClient
import com.solberia.hybrid.foundation.LoggerSetup
import com.solberia.network.NetworkCoreConfig
import com.solberia.network.NetworkFoundation
import content.model.ContentDescriptor
import content.model.ContentMap
import content.model.HasContent
import content.source.ContentSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import network3.ApiFactory
import network3.ServiceConfig
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.reflect.KProperty

/**
 * The personal-information data layer against the profile server stand-in: the REST repositories and the GraphQL
 * operations build the profile, an update is sent and read back, and a server failure becomes the domain error.
 */
@RunWith(RobolectricTestRunner::class)
class PersonalInfoDataTest {
    private val texts = object : ContentSource {
        override fun fetchContent(descriptor: ContentDescriptor): Flow<HasContent> = flowOf(object : HasContent {
            override val content = object : ContentMap {
                override val content = ProfileStandIn.texts
                override fun getValue(ref: Any?, prop: KProperty<*>) = content[prop.name].orEmpty()
            }
        })
    }

    @After
    fun serverAnswersAgain() {
        server.failWith = 0
    }

    private val server get() = ProfileStandIn.server

    /** The module as PersonalInfoPlugin sets it up, with the app's network stack pointed at the stand-in. */
    private fun dataSource(rest: Boolean): ContactVerifier {
        val network = NetworkFoundation(
            NetworkCoreConfig(
                appId = "AP1", appName = "test", appVersion = "1", okHttpClient = OkHttpClient(),
                environmentGetter = { "xqa" }, isLoggedIn = { true },
                overrideUrlInterceptor = { url, _ -> server.baseUrl() + url.substringAfter("https://").substringAfter('/', "").let { "/$it" } },
            )
        )
        val headers = mapOf("FID-ORIGINATING-APP-ID" to "AP1")
        val config = ProfileDomainConfig(
            apolloClient = ApolloClient.Builder().serverUrl(server.baseUrl() + "/acmesupergraph/v1/graphql").build(),
            sessionUseCases = null,
            contentFetchUseCase = texts,
            toggleGetter = { it == "Android-API-PersonalInfo-REST" && rest },
            networkBuilder = network,
            customerInfoUseCase = ApiFactory(ServiceConfig(network, headers)),
            loggerAggregator = FanOutLogger,
            headers = headers,
        )
        LoggerSetup.container.getOrCreate(TypeKey(ProfileDomainConfig::class), {}) { config }
        PersonalInfoModule.onCreate(LoggerSetup.container)
        return if (rest) PersonalInfoModule.remoteSource else PersonalInfoModule.contactRepo
    }

    @Test
    fun restProfileIsBuiltFromTheServerAndAnUpdatedPhoneIsReadBack() = runBlocking {
        val source = dataSource(rest = true)
        val data = source.refresh(forceRefresh = true)
        assertEquals("About me", data.content["ABT_ME_HDR"])
        assertEquals("Pat", data.profile.legalName?.firstName)
        assertEquals("2125550100", data.profile.mobilePhone?.number)
        assertEquals("pat.doe@mail.example", data.profile.primaryEmail?.email)
        assertEquals("Employer e1", data.profile.employers?.single()?.employerName)
        assertEquals(1, data.profile.previousEmployers?.size)
        assertEquals(ProductLine.Crossover, data.profile.productLine)

        source.requestPhoneCode(PhoneNumber("1", "6175550123", null, isMobile = false))
        source.reset()
        assertEquals("6175550123", source.refresh(forceRefresh = true).profile.additionalPhone?.number)
    }

    @Test
    fun graphQlProfileAndEmailUpdateGoThroughTheSupergraph() = runBlocking {
        val source = dataSource(rest = false)
        val profile = source.refresh(forceRefresh = true).profile
        assertEquals("Doe", profile.legalName?.lastName)
        assertEquals("2125550100", profile.mobilePhone?.number)
        assertEquals(ProductLine.Crossover, profile.productLine)

        val updated = source.confirmEmailCode(Alias("second@mail.example"))
        assertEquals("second@mail.example", updated.additionalEmail?.email)
        assertEquals("second@mail.example", source.refresh(forceRefresh = true).profile.additionalEmail?.email)
    }

    @Test
    fun aServerFailureBecomesTheDomainError() = runBlocking {
        val source = dataSource(rest = true)
        server.failWith = 500
        try {
            source.refresh(forceRefresh = true)
            fail("the refresh must fail")
        } catch (e: PersonalInfoException) {
            assertTrue(e.message!!.startsWith("personal-info-no-"))
        }
    }
}
