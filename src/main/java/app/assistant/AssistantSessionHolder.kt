package app.assistant

import app.chat.LiveChatManager
import cognitive.client.CognitiveSdkFacade
import kotlinx.coroutines.CoroutineDispatcher
import messaging.cache.VirtualAssistantMessageCache

/**
 * The constructor is internal, so code outside this module builds holders through
 * createSessionHolder.
 */
class AssistantSessionHolder internal constructor(
  val faConfig: FAConfig,
  faRepository: VirtualAssistantMessageCache,
  faCogFeature: CognitiveSdkFacade,
  val fAConversationRepository: LiveChatManager,
  ioDispatcher: CoroutineDispatcher) {

  /**
   * Built on first access and reused afterwards, so all callers of this holder share one engine.
   */
  private val conversationEngine: FASessionService by lazy {
    ConversationEngine(faConfig = faConfig, ioDispatcher = ioDispatcher, faRepository = faRepository, faCogFeature = faCogFeature)
  }
  private val voiceEngine: ChatFeature by lazy {
    VoiceEngine(faConfig = faConfig, ioDispatcher = ioDispatcher, faCogFeature = faCogFeature)
  }
  private val faMarker = object : FaMarker {}

  fun getConversationEngine(): FASessionService {
    return conversationEngine
  }

  fun getVoiceEngine(): ChatFeature {
    return voiceEngine
  }
}
