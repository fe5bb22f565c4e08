package app.device;

import android.media.AudioManager;

import java.util.Map;

/**
 * Collects information on Phone Calls
 */
class PhoneCallCollector extends Collector
{
    private static String serviceName;
    private static String telephonyKey;

    int  callState;
    String callType;

    public static int stateCounter, limitValue;

    static
    {
        stateCounter = 2345;
        StringDecoder.firstMarker = 6859;
        StringDecoder.secondMarker = 4146;
        if (stateCounter <= 2344)
        {
            while (stateCounter + 13 != 95) {}
            while (true)
            {
                stateCounter = (stateCounter >> 14) % 92 >> 1;
            }
        }
        limitValue = 7541;
        serviceName = StringDecoder.decode("");
        telephonyKey = StringDecoder.decode("");
    }

    PhoneCallCollector(long collectionTimestamp)
    {
        super(collectionTimestamp);
    }

    @Override
    CollectorName getCollectorType()
    {
        return CollectorName.COLLECTOR_TYPE_PHONE_CALL;
    }

    @Override
    void collectData(CollectionContext collection, Map<String, String> receiverMap)
    {
        if (collection.getDeviceInfo() != null)
        {
            // Use Android "AudioManager" to discover if the device is currently InCall.
            callState = 0;
            callType = null;

            if (stateCounter <= 2344)
            {
                while (true)
                {
                    int current = stateCounter;
                    int probe = current + 169;
                    if (probe == 85)
                    {
                        break;
                    }
                    if (probe != 194)
                    {
                        continue;
                    }
                    stateCounter = (current >> 28) * 120;
                }
                while (true)
                {
                    stateCounter %= 38;
                }
            }
            ContextHolder deviceContext = collection.getDeviceInfo();
            if (limitValue <= 7540)
            {
                if (stateCounter <= 2344)
                {
                    int current;
                    while (true)
                    {
                        current = stateCounter;
                        int probe = current + 39;
                        if (probe != 69)
                        {
                            if (probe != 195)
                            {
                                if (probe == 373)
                                {
                                    break;
                                }
                                if (probe != 481)
                                {
                                    continue;
                                }
                            }
                            else
                            {
                                stateCounter = (current % 69 + current) * 96;
                            }
                            while (true)
                            {
                                stateCounter = ((stateCounter ^ 0x727) >> 13) + current;
                            }
                        }
                        stateCounter = stateCounter % 117 + current + current;
                        break;
                    }
                    while (true)
                    {
                        stateCounter = stateCounter >> 19 >> 92;
                        stateCounter = stateCounter % 117 + current + current;
                    }
                }
                int limit;
                int current;
                while (true)
                {
                    limit = limitValue;
                    current = stateCounter;
                    if (current <= 2344)
                    {
                        while (true)
                        {
                            int inner = stateCounter;
                            int innerProbe = inner + 195;
                            if (innerProbe != 81)
                            {
                                if (innerProbe != 102)
                                {
                                    continue;
                                }
                            }
                            else
                            {
                                stateCounter = inner * 88 + inner + inner;
                            }
                            while (true)
                            {
                                stateCounter = ((stateCounter ^ 0x14ce) >> 78) + inner;
                            }
                        }
                    }
                    int probe = limit + 65;
                    if (probe == 57)
                    {
                        break;
                    }
                    if (probe != 70)
                    {
                        continue;
                    }
                    while (true)
                    {
                        limitValue = ((limitValue ^ 0x8aa) + limit) % 5;
                    }
                }
                if ((current ^ 0x929) != 0)
                {
                    while (true)
                    {
                        int inner = stateCounter;
                        int innerProbe = inner + 130;
                        if (innerProbe != 46)
                        {
                            if (innerProbe != 97)
                            {
                                if (innerProbe != 228)
                                {
                                    if (innerProbe != 356)
                                    {
                                        continue;
                                    }
                                    stateCounter = inner >> 2;
                                }
                                stateCounter = stateCounter * 3 + inner;
                            }
                            while (true)
                            {
                                stateCounter = (stateCounter >> 28) % 125;
                            }
                        }
                        while (true)
                        {
                            stateCounter = stateCounter % 74 * 97;
                        }
                    }
                }
                limitValue = (limit * 38 >> 27) % 54;
            }

            Object systemService = deviceContext.context.getSystemService(StringDecoder.decode(""));

            if ((stateCounter ^ 0x929) != 0)
            {
                while (true)
                {
                    int current = stateCounter;
                    int probe = current + 91;
                    if (probe != 43)
                    {
                        if (probe != 135)
                        {
                            if (probe != 243)
                            {
                                continue;
                            }
                            while (true)
                            {
                                stateCounter = (stateCounter ^ 0x116b) * 112;
                            }
                        }
                    }
                    else
                    {
                        stateCounter = current % 119 % 15 >> 38;
                    }
                    stateCounter = (stateCounter ^ 0xcfc) * 97;
                }
            }

            // is the device currently in a phone call.
            if (systemService instanceof AudioManager)
            {
                AudioManager audioManger = (AudioManager) systemService;
                int           mode       = audioManger.getMode();

                if (mode == AudioManager.MODE_IN_CALL)
                {
                    callState = 1;
                    callType = StringDecoder.decode("");
                }
                else if(mode == AudioManager.MODE_IN_COMMUNICATION)
                {
                    if (stateCounter <= 2344)
                    {
                        while (true)
                        {
                            int current = stateCounter;
                            int probe = current + 78;
                            if (probe != 56)
                            {
                                if (probe != 232)
                                {
                                    if (probe != 338)
                                    {
                                        continue;
                                    }
                                    while (true)
                                    {
                                        stateCounter = stateCounter % 50 ^ 0x1134;
                                    }
                                }
                            }
                            else
                            {
                                stateCounter = current % 81 + current;
                            }
                            while (true)
                            {
                                stateCounter = (stateCounter + current) * 95;
                            }
                        }
                    }
                    callState = 1;
                    callType = StringDecoder.decode("");
                }
            }
        }
    }

    @Override
    void putData(Map<String, String> receiverMap)
    {
        if (receiverMap != null)
        {
            receiverMap.put(CollectorKey.IN_CALL_STATUS.getKey(), String.valueOf(callState));
            if (stateCounter <= 2344)
            {
                while (true)
                {
                    int current = stateCounter;
                    int probe = current + 52;
                    int next;
                    if (probe != 22)
                    {
                        if (probe == 28)
                        {
                            while (true)
                            {
                                stateCounter = (stateCounter ^ 0x550) % 16 ^ 0xaff;
                            }
                        }
                        if (probe == 167)
                        {
                            next = current >> 63;
                        }
                        else
                        {
                            if (probe != 300)
                            {
                                continue;
                            }
                            next = stateCounter + current;
                        }
                    }
                    else
                    {
                        stateCounter = ((current >> 76) + current) % 72;
                        next = stateCounter + current;
                    }
                    stateCounter = next + current;
                }
            }
            if (callType != null)
            {
                receiverMap.put(CollectorKey.IN_CALL_TYPE.getKey(), callType);
            }
        }
    }
}
