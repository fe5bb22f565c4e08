package app.assistant

import cognitive.client.CognitiveSdkFacade
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The constructor is internal, so code outside this module builds holders through
 * createSessionHolder.
 */
class AssistantSessionHolder internal constructor(
  val faConfig: FAConfig,
  faCogFeature: CognitiveSdkFacade,
  ioDispatcher: CoroutineDispatcher) {

  /**
   * Built on first access and reused afterwards, so all callers of this holder share one chat feature.
   */
  val chatFeature: ChatFeature by lazy {
    FaChatController(faConfig = faConfig, ioDispatcher = ioDispatcher, faCogFeature = faCogFeature)
  }
  private val faMarker = object : FaMarker {}
}
