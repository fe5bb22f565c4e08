/*
 * Acts as a container-backed holder that lazily builds the personal-information data layer from a
 * ProfileDomainConfig. onCreate registers the config in the holder's container. Each provider then
 * resolves that config on the first access to its property. dataSource chooses once, by a feature
 * toggle, between the REST-based repository and the GraphQL-based interactor, and caches the
 * choice.
 */
package app.module

import app.contact.ContactInteractor
import app.contact.ContactRepository
import app.contact.ContactVerifier
import app.contact.ContentFetchRepository
import app.contact.CustomerPersonalInfoRepository
import app.contact.CustomerProfileRepository
import app.contact.EmployerInfoRepository
import app.contact.EmploymentStatusRepository
import app.contact.ProfileSessionMonitor
import app.contact.WorkplaceSourceImpl
import app.container.Container
import app.container.ContainerHolderBase
import app.container.TypeKey
import app.container.resolve
import app.customer.api.CustomerInfoApi
import app.customer.api.EmployersApi
import app.customer.api.EmploymentStatusApi
import app.logging2.AppLogger
import profile.ProfileDomainService
import profile.ProfileDataFetcher

object PersonalInfoModule : ContainerHolderBase() {
  /**
   * Captures the inherited container when the object is initialized, and every config lookup below
   * goes through this reference.
   */
  private val container2 = container

  /**
   * Being lazy, the toggle is read only on first access. Later toggle changes do not switch the
   * source until the process restarts.
   */
  internal val dataSource: ContactVerifier by lazy { provideDataSource() }
  internal val profileRepo: ProfileSessionMonitor by lazy { provideProfileRepo() }

  internal val contactRepo: ContactInteractor by lazy { provideContactRepo() }
  internal val remoteSource: CustomerProfileRepository by lazy { provideRemoteSource() }

  internal val appLogger: AppLogger by lazy { provideLogger() }

  /**
   * The logger of the personal-information domain (the config's logger).
   */
  fun logger(): AppLogger = appLogger

  /**
   * Each call looks the config up again in the container, so it must be registered before any of
   * the lazy properties is first read.
   */
  private fun resolveContainerEntry(): ProfileDomainConfig = container2.resolve<ProfileDomainConfig>()

  private fun provideLogger(): AppLogger = resolveContainerEntry().loggerAggregator

  /**
   * Assembles the REST path. Three Retrofit-style services come from the shared network builder
   * and all reuse the same headers. The workplace repository uses the synchronous API, while the
   * contact repository uses the remote API from the customer-info use case.
   */
  private fun provideRemoteSource(): CustomerProfileRepository {
    val config = resolveContainerEntry()
    val profileState = config.sessionUseCases
    val contentRepository = ContentFetchRepository(config.contentFetchUseCase)
    val customerPersonalInfo = CustomerPersonalInfoRepository(
      config.networkBuilder.createService(CustomerInfoApi::class.java),
      config.headers,
    )
    val workplaceEmployerRepo = WorkplaceSourceImpl(config.customerInfoUseCase.createSyncApi())
    val employerInfoRepo = EmployerInfoRepository(
      config.networkBuilder.createService(EmployersApi::class.java),
      config.headers,
    )
    val employmentStatusRepo = EmploymentStatusRepository(
      config.networkBuilder.createService(EmploymentStatusApi::class.java),
      config.headers,
    )
    val customerContactRepo = ContactRepository(config.customerInfoUseCase.createRemoteApi())
    return CustomerProfileRepository(
      sessionUseCases = profileState,
      contentRepository = contentRepository,
      customerPersonalInfo = customerPersonalInfo,
      workplaceCustomerEmployerRepo = workplaceEmployerRepo,
      employmentStatusRepo = employmentStatusRepo,
      employerInfoRepo = employerInfoRepo,
      customerContactRepo = customerContactRepo,
    )
  }

  private fun provideProfileRepo(): ProfileSessionMonitor {
    val config = resolveContainerEntry()

    return ProfileSessionMonitor(
      ProfileDomainService.createProfileDomainRepository(config),
      config.sessionUseCases,
    )
  }

  /**
   * Builds the GraphQL path, which reads profile data through the config's Apollo client and
   * content-fetch use case.
   */
  private fun provideContactRepo(): ContactInteractor {
    val config = resolveContainerEntry()
    return ContactInteractor(
      sessionUseCases = config.sessionUseCases,
      repository = ProfileDataFetcher(
        config.apolloClient,
        config.contentFetchUseCase,
      ),
    )
  }

  private fun provideDataSource(): ContactVerifier {
    val config = resolveContainerEntry()
    // Only true selects the REST source. false, or any other result, falls to the GraphQL
    // interactor. Reading either property here also builds that property's own lazy value.
    return when (config.toggleGetter.invoke("Android-API-PersonalInfo-REST")) {
      true -> remoteSource
      else -> contactRepo
    }
  }

  override fun onCreate(container: Container) {
    super.onCreate(container)
    // Registers the config under its type key. The init lambda resolves the config from the
    // container passed to onCreate, not from this holder's own container.
    this.container.getOrCreate(
      key = TypeKey(ProfileDomainConfig::class),
      onRemoved = { },
      init = { container.resolve<ProfileDomainConfig>() },
    )
  }
}
