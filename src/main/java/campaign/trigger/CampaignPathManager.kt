/*
 * Builds, marks and evaluates a campaign trigger as a graph of PathNode objects, with primary
 * nodes as roots and secondary nodes hanging below them through nextNodes.
 * buildCampaignTriggeredPath turns trigger JSON into that graph, and buildTriggerCondition writes
 * a graph back into the same JSON shape, including each node's hasConditionSatisfied flag, so
 * marking progress survives a round trip. As events arrive, markMatchingPrimaryNodesForEvent and
 * markMatchingSecondaryNodesForEvent set flags on the shared node objects.
 * doesPathExistForCampaign then walks down from satisfied primaries to find a chain whose
 * conditions all hold, and resetCampaignNodes clears every flag. All of these mutate the passed
 * nodes in place, and secondary marking only descends below primaries that are already marked, so
 * primary marking has to happen first for an event to advance a path.
 */
package campaign.trigger

import model.CampaignPathInfo
import model.Event
import model.EventType
import model.NodeType
import model.PathNode
import model.TriggerPoint
import sdk.SdkInstance
import java.util.Stack
import org.json.JSONArray
import org.json.JSONObject

internal class CampaignPathManager(private val sdkInstance: SdkInstance) {

    private val logTag = "TriggerEvaluator_1.2.0_CampaignPathManager"
    /**
     * Built once from the same SdkInstance. Its evaluateEvent result is the only place where an
     * event is compared with a node's event name and attributes.
     */
    private val conditionMatcher = TriggerEvaluator(sdkInstance)
    /**
     * Looks only at the nodes in the given set and never descends into nextNodes, so secondary
     * nodes are skipped. A match sets the flag to true, and a non-match leaves the flag as it was.
     * Example: for roots {A, B} and an event that matches only B, B is flagged, A keeps its
     * earlier value, and the result is true.
     */
    fun markMatchingPrimaryNodesForEvent(
        campaignPathNodes: Set<PathNode>,
        event: Event
    ): Boolean {
        sdkInstance.logger.log { "$logTag markMatchingPrimaryNodesForEvent() : event = $event" }
        var isNodeMarked = false
        campaignPathNodes.forEach { node ->
            if (node.nodeType == NodeType.PRIMARY &&
                conditionMatcher.evaluateEvent(event, node.eventName, node.attributes)
            ) {
                sdkInstance.logger.log { "$logTag markMatchingPrimaryNodesForEvent() : node matched" }
                node.hasConditionSatisfied = true
                isNodeMarked = true
            }
        }
        sdkInstance.logger.log { "$logTag markMatchingPrimaryNodesForEvent() : isNodeMarked = $isNodeMarked" }
        return isNodeMarked
    }

    /**
     * Depth-first walk from the roots. An unmarked primary cuts off its whole subtree. A secondary
     * node is evaluated only if it is still unflagged, and its children are pushed whether or not
     * it matched, so one event can mark nodes on several levels. Returns true if at least one node
     * was newly flagged during this call.
     */
    fun markMatchingSecondaryNodesForEvent(
        campaignPathNodes: Set<PathNode>,
        event: Event
    ): Boolean {
        sdkInstance.logger.log { "$logTag markMatchingSecondaryNodesForEvent() : event = $event" }
        if (campaignPathNodes.isEmpty()) {
            sdkInstance.logger.log { "$logTag markMatchingSecondaryNodesForEvent() : returning node is empty" }
            return false
        }
        // Visit order does not matter here, because every reachable node below a marked primary is
        // visited.
        val nodesStack = Stack<PathNode>().apply { addAll(campaignPathNodes) }
        var isNodeMarked = false
        while (nodesStack.isNotEmpty()) {
            val node = nodesStack.pop() as PathNode
            when (node.nodeType) {
                NodeType.PRIMARY -> {
                    if (!node.hasConditionSatisfied) {
                        sdkInstance.logger.log {
                            "$logTag markMatchingSecondaryNodesForEvent() : primary node not marked," +
                                " checking for other primary node if any"
                        }
                        continue
                    } else {
                        // Children of a satisfied primary are queued, so its secondary nodes are
                        // checked against the same event.
                        nodesStack.addAll(node.nextNodes)
                        sdkInstance.logger.log { "$logTag markMatchingSecondaryNodesForEvent() : calling for next nodes" }
                    }
                }
                NodeType.SECONDARY -> {
                    // appendTwoPathsWithAndOperator gives several parents the same child objects,
                    // so a node can be popped more than once. The flag check stops an already
                    // satisfied node from being evaluated again.
                    if (!node.hasConditionSatisfied && conditionMatcher
                            .evaluateEvent(event, node.eventName, node.attributes)) {
                        node.hasConditionSatisfied = true
                        isNodeMarked = true
                        sdkInstance.logger.log { "$logTag markMatchingSecondaryNodesForEvent() : nodes matched" }
                    }
                    sdkInstance.logger.log { "$logTag markMatchingSecondaryNodesForEvent() : calling for next nodes" }
                    nodesStack.addAll(node.nextNodes)
                }
            }
        }
        sdkInstance.logger.log { "$logTag markMatchingSecondaryNodesForEvent() : isNodeMarked = $isNodeMarked" }
        return isNodeMarked
    }

    /**
     * Produces the leaf filter that buildPrimaryTriggeredPath and buildSecondaryTriggeredPath read
     * back, using the same keys. "executed" is true only for HAS_EXECUTED and false for every
     * other event type. With org.json, putting null attributes removes the key, which matches
     * optJSONObject returning null when the nodes are rebuilt.
     */
    fun getFilterObject(node: PathNode): JSONObject {
        sdkInstance.logger.log { "$logTag getFilterObject() : " }
        return JSONObject()
            .put("action_name", node.eventName)
            .put("attributes", node.attributes)
            .put("executed", node.eventType == EventType.HAS_EXECUTED)
            .put("has_condition_satisfied", node.hasConditionSatisfied)
    }

    /**
     * Recursively turns a node and everything below it into nested filters. A leaf gives its plain
     * filter object. One child gives an "and" group of this node and the child's result. Several
     * children give and[this node, or[child results]]. Example: for A→B→C, C gives {C}, B gives
     * and[B, C], and A appends itself to make and[B, C, A].
     */
    fun getSecondaryNodeFilters(eventNode: PathNode): JSONObject {
        sdkInstance.logger.log { "$logTag getSecondaryNodeFilters() : " }
        if (eventNode.nextNodes.isEmpty()) {
            sdkInstance.logger.log { "$logTag getSecondaryNodeFilters() : next node is empty, returning filter object" }
            return getFilterObject(eventNode)
        }
        val nextNodesFilterJson = mutableSetOf<JSONObject>()
        eventNode.nextNodes.forEach { node ->
            sdkInstance.logger.log { "$logTag getSecondaryNodeFilters() : building next nodes filters" }
            nextNodesFilterJson.add(getSecondaryNodeFilters(node))
        }
        val nodeFilter = getFilterObject(eventNode)
        // A size of one means exactly one child, because every recursive call adds a new
        // JSONObject.
        if (nextNodesFilterJson.size == 1) {
            sdkInstance.logger.log { "$logTag getSecondaryNodeFilters() : single next node" }
            val nextNodeFilter = nextNodesFilterJson.first()
            // Both operator-building branches of this method produce "and" groups, so a child
            // result that carries filter_operator is always an "and" group that this node can
            // join.
            return if (nextNodeFilter.has("filter_operator")) {
                sdkInstance.logger.log {
                    "$logTag getSecondaryNodeFilters() : directly appending to last filter" +
                        " operator"
                }
                // Appending to the child's own "filters" array and returning the child object
                // keeps a straight chain flat, without a new layer of nesting for each level.
                nextNodeFilter.getJSONArray("filters").put(nodeFilter)
                nextNodeFilter
            } else {
                sdkInstance.logger.log {
                    "$logTag getSecondaryNodeFilters() : no filter operator available, building" +
                        " and operator"
                }
                JSONObject().put(
                    "filter_operator",
                    "and"
                ).put(
                    "filter_type",
                    "nested_filters"
                ).put(
                    "filters",
                    JSONArray(setOf(nodeFilter, nextNodeFilter))
                )
            }
        } else {
            // Branching children are alternatives, so they are grouped under "or", and that group
            // is joined with this node under "and".
            sdkInstance.logger.log { "$logTag getSecondaryNodeFilters() : multi next node, adding or operator" }
            val nextFiltersObject = JSONObject()
                .put(
                    "filter_operator",
                    "or"
                ).put(
                    "filter_type",
                    "nested_filters"
                ).put(
                    "filters",
                    JSONArray(nextNodesFilterJson)
                )
            return JSONObject()
                .put(
                    "filter_operator",
                    "and"
                ).put(
                    "filter_type",
                    "nested_filters"
                ).put(
                    "filters",
                    JSONArray(setOf(nodeFilter, nextFiltersObject))
                )
        }
    }

    /**
     * primary_condition.included_filters is required, and getJSONObject throws JSONException if
     * either key is missing. The secondary part is optional. Because freshly built primaries have
     * no children, each primary is its own last node, so every primary gets all the secondary
     * roots as shared children. Example: primaries {P1, P2} and secondary roots {S} give P1→S and
     * P2→S, with the same S object.
     */
    fun buildCampaignTriggeredPath(campaignTrigger: JSONObject): Set<PathNode> {
        sdkInstance.logger.log { "$logTag buildCampaignTriggeredPath() : trigger = $campaignTrigger" }
        val primaryTriggerCondition = campaignTrigger.getJSONObject("primary_condition")
            .getJSONObject("included_filters")
        val primaryCampaignPaths = buildPrimaryTriggeredPath(primaryTriggerCondition)
        if (!campaignTrigger.has("secondary_condition")) {
            sdkInstance.logger.log { "$logTag buildCampaignTriggeredPath() : no secondary condition available" }
            return primaryCampaignPaths
        }
        val secondaryCondition =
            campaignTrigger.getJSONObject("secondary_condition")
                .getJSONObject(
                    "included_filters"
                )
        val secondaryCampaignPaths = buildSecondaryTriggeredPath(secondaryCondition)
        return appendTwoPathsWithAndOperator(primaryCampaignPaths, secondaryCampaignPaths)
    }

    /**
     * Clears the flag on every reachable node. Shared nodes may be reached from several parents,
     * and clearing them again does no harm.
     */
    fun resetCampaignNodes(eventNodes: Set<PathNode>) {
        sdkInstance.logger.log { "$logTag resetCampaignNodes() : " }
        val nodeStack = Stack<PathNode>().apply { addAll(eventNodes) }
        while (nodeStack.isNotEmpty()) {
            val node = nodeStack.pop() as PathNode
            node.hasConditionSatisfied = false
            nodeStack.addAll(node.nextNodes)
        }
    }

    /**
     * Collects the leaves, meaning nodes with no nextNodes, reachable from the given roots.
     * appendTwoPathsWithAndOperator attaches new nodes to these leaves. Example: for A→B and A→C,
     * the result is {B, C}. An empty input gives an empty set.
     */
    fun getLastNodesForPath(pathNodes: Set<PathNode>): Set<PathNode> {
        sdkInstance.logger.log { "$logTag getLastNodesForPath() : pathNode size = ${pathNodes.size}" }
        val stack = Stack<PathNode>().apply { addAll(pathNodes) }
        val lastNodes = mutableSetOf<PathNode>()
        while (stack.isNotEmpty()) {
            val node = stack.pop() as PathNode
            if (node.nextNodes.isEmpty()) {
                lastNodes.add(node)
            } else {
                stack.addAll(node.nextNodes)
            }
        }
        sdkInstance.logger.log { "$logTag getLastNodesForPath() : last size = ${lastNodes.size}" }
        return lastNodes
    }

    /**
     * An empty path gives an empty JSONObject with no primary_condition. The secondary part and
     * the wait time are read only from the first root's nextNodes. This matches graphs from
     * buildCampaignTriggeredPath, where every primary shares the same secondary roots.
     */
    fun buildTriggerCondition(campaignPathInfo: CampaignPathInfo): JSONObject {
        val paths = campaignPathInfo.campaignPath
        sdkInstance.logger.log { "$logTag buildTriggerCondition() : paths = $paths" }
        if (paths.isEmpty()) {
            sdkInstance.logger.log { "$logTag buildTriggerCondition() : campaign path is empty returning empty object" }
            return JSONObject()
        }
        val primaryCondition = buildPrimaryTriggeredCondition(paths)
        val triggerJson = JSONObject()
            .put(
                "primary_condition",
                JSONObject().put(
                    "included_filters",
                    primaryCondition
                )
            )
        sdkInstance.logger.log { "$logTag buildTriggerCondition() : primaryCondition = $triggerJson" }
        // trigger_wait_time is written only together with secondary_condition. A graph made only
        // of primaries carries no wait time.
        if (paths.first().nextNodes.isNotEmpty()) {
            sdkInstance.logger.log { "$logTag buildTriggerCondition() : adding secondary condition" }
            triggerJson.put(
                "trigger_wait_time",
                buildWaitTimeObject(campaignPathInfo.waitTime)
            )
            triggerJson.put(
                "secondary_condition",
                JSONObject().put(
                    "included_filters",
                    buildSecondaryTriggeredCondition(paths.first().nextNodes)
                )
            )
        }
        sdkInstance.logger.log { "$logTag buildTriggerCondition() : built condition $triggerJson" }

        return triggerJson
    }

    // Wait time is given in milliseconds and stored in seconds.
    fun buildWaitTimeObject(waitTime: Long): JSONObject {
        // Integer division truncates. For example, 90500 ms becomes 90, and any value below 1000
        // becomes 0.
        return JSONObject().put(
            "wait_period",
            waitTime / 1000
        ).put(
            "unit",
            "seconds"
        )
    }

    /**
     * A flat "or" of each root's own filter. nextNodes are ignored here and are handled by
     * buildSecondaryTriggeredCondition. An empty set gives an empty "filters" array.
     */
    fun buildPrimaryTriggeredCondition(eventNodes: Set<PathNode>): JSONObject {
        sdkInstance.logger.log { "$logTag buildPrimaryTriggeredCondition() : " }
        val eventFilters = JSONArray()
        eventNodes.forEach { node ->
            eventFilters.put(getFilterObject(node))
        }
        sdkInstance.logger.log { "$logTag buildPrimaryTriggeredCondition() : filters = $eventFilters" }
        return JSONObject()
            .put(
                "filter_operator",
                "or"
            ).put(
                "filters",
                eventFilters
            )
    }

    /**
     * The top-level object returned always carries filter_operator. A single root whose subtree is
     * just a leaf is wrapped as or[leaf]. Several roots become or[each root's subtree]. An empty
     * set falls through to or[] with an empty array.
     */
    fun buildSecondaryTriggeredCondition(eventNodes: Set<PathNode>): JSONObject {
        sdkInstance.logger.log { "$logTag buildSecondaryTriggeredCondition() : " }
        if (eventNodes.size == 1) {
            sdkInstance.logger.log { "$logTag buildSecondaryTriggeredCondition() : returning single node filters" }
            val triggerCondition = getSecondaryNodeFilters(eventNodes.first())
            return if (triggerCondition.has("filter_operator"))
                triggerCondition
            else {
                JSONObject()
                    .put(
                        "filter_operator",
                        "or"
                    ).put(
                        "filters",
                        JSONArray(setOf(triggerCondition))
                    )
            }
        }
        val eventFilters = JSONArray()
        eventNodes.forEach { node ->
            eventFilters.put(getSecondaryNodeFilters(node))
        }
        sdkInstance.logger.log { "$logTag buildSecondaryTriggeredCondition() : filters = $eventFilters" }
        return JSONObject()
            .put(
                "filter_operator",
                "or"
            ).put(
                "filters",
                eventFilters
            )
    }

    /**
     * The primary level's own filter_operator is never read, so every filter becomes an
     * independent root with no children. action_name is required, because getString throws if it
     * is missing. attributes may be absent and then become null. has_condition_satisfied defaults
     * to false, so a fresh trigger starts unmarked while a round-tripped one keeps its flags.
     */
    fun buildPrimaryTriggeredPath(primaryTrigger: JSONObject): Set<PathNode> {
        sdkInstance.logger.log { "$logTag buildPrimaryTriggeredPath() : trigger = $primaryTrigger" }
        val filters = primaryTrigger.getJSONArray("filters")
        val paths = mutableSetOf<PathNode>()
        for (i in 0 until filters.length()) {
            val filter = filters.getJSONObject(i)
            paths.add(
                PathNode(
                    filter.getString("action_name"),
                    filter.optJSONObject("attributes"),
                    getTypeFromObject(filter),
                    NodeType.PRIMARY,
                    filter.optBoolean("has_condition_satisfied", false),
                    mutableSetOf()
                )
            )
        }
        return paths
    }

    /**
     * Recursive. An object without filter_operator is a single event and becomes one secondary
     * leaf. Under "or", the roots of the child graphs are pooled as alternatives. Any other
     * operator value chains each child's graph below the leaves of what has been built so far.
     * Example: and[X, or[Y, Z]] gives roots {X} with X→Y and X→Z.
     */
    fun buildSecondaryTriggeredPath(secondaryTrigger: JSONObject): Set<PathNode> {
        sdkInstance.logger.log { "$logTag buildSecondaryTriggeredPath() : trigger = $secondaryTrigger" }
        if (!secondaryTrigger.has("filter_operator")) {
            sdkInstance.logger.log { "$logTag buildSecondaryTriggeredPath() : trigger is of type event" }
            return setOf(
                PathNode(
                    secondaryTrigger.getString("action_name"),
                    secondaryTrigger.optJSONObject("attributes"),
                    getTypeFromObject(secondaryTrigger),
                    NodeType.SECONDARY,
                    secondaryTrigger.optBoolean("has_condition_satisfied", false),
                    mutableSetOf()
                )
            )
        }
        val filterOperator = secondaryTrigger.getString("filter_operator")
        val filters = secondaryTrigger.getJSONArray("filters")
        sdkInstance.logger.log {
            "$logTag buildSecondaryTriggeredPath() : filters = $filters, filterOperator = " +
                "$filterOperator"
        }
        var finalPath = mutableSetOf<PathNode>()
        for (i in 0 until filters.length()) {
            val filter = filters.getJSONObject(i)
            val nodes = buildSecondaryTriggeredPath(filter)
            if (filterOperator == "or") {
                finalPath.addAll(nodes)
            } else if (finalPath.size == 0) {
                finalPath.addAll(nodes)
            } else {
                // The roots stay those of the first non-empty child, and later children hang
                // beneath its leaves. toMutableSet copies the returned set so that the next loop
                // iteration can keep reassigning it.
                finalPath = appendTwoPathsWithAndOperator(finalPath, nodes).toMutableSet()
            }
        }
        sdkInstance.logger.log { "$logTag buildSecondaryTriggeredPath() : path built $finalPath" }
        return finalPath
    }

    /**
     * Depth-first search for one root-to-leaf chain in which every node passes its check,
     * returning true as soon as it reaches such a leaf. An unmarked primary, or an unmarked
     * HAS_EXECUTED secondary, drops that branch.
     */
    fun doesPathExistForCampaign(
        triggerPoint: TriggerPoint,
        campaignPaths: Set<PathNode>
    ): Boolean {
        sdkInstance.logger.log { "$logTag doesPathExistForCampaign() : triggerPoint = $triggerPoint" }
        val nodeStack = Stack<PathNode>().apply { addAll(campaignPaths) }
        while (nodeStack.isNotEmpty()) {
            val pathNode = nodeStack.pop() as PathNode
            when (pathNode.nodeType) {
                NodeType.PRIMARY -> {
                    sdkInstance.logger.log { "$logTag doesPathExistForCampaign() : processing primary node" }
                    if (!pathNode.hasConditionSatisfied) {
                        sdkInstance.logger.log {
                            "$logTag doesPathExistForCampaign() : node not matched," +
                                " continue with next primary node"
                        }
                        continue
                    } else {
                        sdkInstance.logger.log {
                            "$logTag doesPathExistForCampaign() : node matched," +
                                " checking for next nodes"
                        }
                        if (pathNode.nextNodes.isEmpty()) {
                            sdkInstance.logger.log {
                                "$logTag doesPathExistForCampaign() : path found with primary" +
                                    " events only"
                            }
                            return true
                        }
                        nodeStack.addAll(pathNode.nextNodes)
                    }
                }

                NodeType.SECONDARY -> {
                    sdkInstance.logger.log { "$logTag doesPathExistForCampaign() : processing secondary node" }

                    when (pathNode.eventType) {
                        EventType.HAS_EXECUTED -> {
                            sdkInstance.logger.log { "$logTag doesPathExistForCampaign() : eventType hasExecuted" }
                            if (!pathNode.hasConditionSatisfied) {
                                sdkInstance.logger.log {
                                    "$logTag doesPathExistForCampaign() : node not matched checking" +
                                        " for other path"
                                }
                                continue
                            } else {
                                sdkInstance.logger.log {
                                    "$logTag doesPathExistForCampaign() : node matched, checking" +
                                        " for next nodes"
                                }
                                if (pathNode.nextNodes.isEmpty()) {
                                    sdkInstance.logger.log {
                                        "$logTag doesPathExistForCampaign() : path found for " +
                                            "secondary events"
                                    }
                                    return true
                                }
                                nodeStack.addAll(pathNode.nextNodes)
                            }
                        }

                        // A flagged HAS_NOT_EXECUTED node, meaning its event was matched, ends its
                        // branch. An unflagged one lets the walk continue only when the trigger
                        // point is SCHEDULED_JOB, and any other trigger point drops the branch.
                        // Example: for P(marked)→S1(HAS_EXECUTED, marked)→S2(HAS_NOT_EXECUTED,
                        // unmarked), the result is false for an event-driven call and true for a
                        // scheduled job.
                        EventType.HAS_NOT_EXECUTED -> {
                            sdkInstance.logger.log { "$logTag doesPathExistForCampaign() : eventType hasNotExecuted" }
                            if (pathNode.hasConditionSatisfied) {
                                sdkInstance.logger.log {
                                    "$logTag doesPathExistForCampaign() : node matched, checking " +
                                        "for other path if any"
                                }
                            } else if (triggerPoint == TriggerPoint.SCHEDULED_JOB) {
                                sdkInstance.logger.log {
                                    "$logTag doesPathExistForCampaign() : proceeding with next nodes " +
                                        "as trigger point is scheduled job"
                                }
                                if (pathNode.nextNodes.isEmpty()) {
                                    sdkInstance.logger.log {
                                        "$logTag doesPathExistForCampaign() : path found for" +
                                            " secondary events"
                                    }
                                    return true
                                }
                                nodeStack.addAll(pathNode.nextNodes)
                            }
                        }
                    }
                }
            }
        }
        sdkInstance.logger.log { "$logTag doesPathExistForCampaign() : no path exist" }
        return false
    }

    /**
     * Searches every reachable node, primaries included, and stops at the first HAS_NOT_EXECUTED
     * node it finds. An empty set gives false.
     */
    fun doesContainHasNotEvent(campaignPathNodes: Set<PathNode>): Boolean {
        sdkInstance.logger.log { "$logTag doesContainHasNotEvent() : " }
        if (campaignPathNodes.isEmpty()) {
            sdkInstance.logger.log { "$logTag doesContainHasNotEvent() : no nodes available, returning false" }
            return false
        }
        val nodesStack = Stack<PathNode>().apply { addAll(campaignPathNodes) }
        while (nodesStack.isNotEmpty()) {
            val pathNode = nodesStack.pop() as PathNode
            if (pathNode.eventType == EventType.HAS_NOT_EXECUTED) {
                sdkInstance.logger.log { "$logTag doesContainHasNotEvent() : event type hasNot, returning true" }
                return true
            }
            nodesStack.addAll(pathNode.nextNodes)
        }
        sdkInstance.logger.log { "$logTag doesContainHasNotEvent() : no hasNot event found" }
        return false
    }

    /**
     * Only the given roots are checked, and only primaries. A primary that the event does not
     * satisfy has its flag cleared. A primary that the event does satisfy keeps its current flag
     * and is not set to true here.
     */
    fun resetNonMatchingPrimaryEvent(campaignPathNodes: Set<PathNode>, event: Event) {
        sdkInstance.logger.log { "$logTag resetNonMatchingPrimaryEvent() : event = $event" }
        campaignPathNodes.forEach { pathNode ->
            if (pathNode.nodeType == NodeType.PRIMARY &&
                !conditionMatcher.evaluateEvent(event, pathNode.eventName, pathNode.attributes)
            ) {
                sdkInstance.logger.log { "$logTag resetNonMatchingPrimaryEvent() : node matched" }
                pathNode.hasConditionSatisfied = false
            }
        }
    }

    // Links every last node of the first path to all nodes of the second path.
    fun appendTwoPathsWithAndOperator(
        pathNodes1: Set<PathNode>,
        pathNodes2: Set<PathNode>
    ): Set<PathNode> {
        // Mutates the leaf nodes of pathNodes1 in place and returns that same set, so its roots
        // are unchanged. The node objects of pathNodes2 become shared children of every leaf.
        // Example: for A→B, A→C and a second path {D, E}, both B and C get D and E, and the result
        // is {A}. If either set is empty, the other set is returned untouched.
        sdkInstance.logger.log { "$logTag appendTwoPathsWithAndOperator() : " }
        if (pathNodes2.isEmpty()) {
            sdkInstance.logger.log { "$logTag appendTwoPathsWithAndOperator() : second path is empty" }
            return pathNodes1
        }
        if (pathNodes1.isEmpty()) {
            sdkInstance.logger.log { "$logTag appendTwoPathsWithAndOperator() : first path is empty" }
            return pathNodes2
        }
        getLastNodesForPath(pathNodes1).forEach { node1 ->
            pathNodes2.forEach { node2 ->
                node1.nextNodes.add(node2)
            }
        }
        return pathNodes1
    }
}
