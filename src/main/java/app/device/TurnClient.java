/*
 * Builds TURN Allocate requests in the STUN wire layout and sends them over a socket supplied by a
 * connections interface. The layout is a 20-byte header followed by type-length-value attributes.
 * doTurnConnection saves the server and credential fields, sends an unauthenticated Allocate made
 * by buildAllocateRequest, and registers a CallbackTurnUnAuth to handle the reply. The callback
 * checks that the reply is an Allocate error response carrying the expected error text plus realm
 * and nonce, stores realm and nonce in this instance, and then sends an authenticated Allocate
 * from buildAuthenticatedRequest. Message building uses writeHeader, addAttribute and
 * writeMessageLength, which keep the header length field equal to the attribute bytes written so
 * far; getMessageLength reads it back.
 */
package app.device;

import com.tortazo.threatmetrix.TMXProfilingConnectionsInterface;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class TurnClient
{
    /**
     * Set by doTurnConnection and read by the callback both to send the authenticated request and
     * to close the socket; it stays null until doTurnConnection accepts its arguments.
     */
    TMXProfilingConnectionsInterface connections = null;
    // buffer length for message
    static final int BUFFER_LENGTH = 1024;
    /**
     * Attribute type codes written into, and matched against, the first two bytes of each
     * attribute header; ByteBuffer's default big-endian order puts the high byte first on the
     * wire.
     */
    static final short STUN_ATTRIBUTE_USERNAME = 0x0006;
    static final short STUN_ATTRIBUTE_MESSAGE_INTEGRITY = 0x0008;
    static final short STUN_ATTRIBUTE_ERROR_CODE = 0x0009;
    static final short STUN_ATTRIBUTE_REALM = 0x0014;
    static final short STUN_ATTRIBUTE_NONCE = 0x0015;
    static final short STUN_ATTRIBUTE_REQUESTED_TRANSPORT = 0x0019;
    /**
     * Error-class bits of a STUN message type: 0x0110 | STUN_ALLOCATE_MSG 0x0003 gives 0x0113, the
     * value 275 that isValidResponse accepts.
     */
    static final short STUN_ERROR_CLASS = 0x0110;
    // magic cookie
    static final int COOKIE = 0x2112A442;
    // Message types
    static final short STUN_ALLOCATE_MSG = 0x0003;
    /**
     * Each attribute begins with a 2-byte type and a 2-byte length, so its value starts 4 bytes
     * past the attribute start.
     */
    static final short ATTRIBUTE_HEADER_SIZE_BYTES = 4;
    /**
     * Header is type (2) + length (2) + magic cookie (4) + transaction id (12) = 20 bytes; the
     * header length field never counts these, so callers add HEADER_BYTES_SIZE to get a whole
     * message size.
     */
    static final int HEADER_BYTES_SIZE = 20;
    static final int HEADER_TXN_SIZE = 12;
    /**
     * Number of digest bytes copied into the MESSAGE-INTEGRITY value, and also the size of the
     * zero placeholder added before the code is computed.
     */
    static final int CC_SHA1_DIGEST_LENGTH = 20;

    /**
     * Computed from the class in the static initializer and used by the inner callback as well as
     * by this class for its log lines.
     */
    private static String logTag;

    /**
     * Supplies the 12 random transaction id bytes in writeHeader, so each request built gets a
     * fresh id, including the authenticated one.
     */
    private SecureRandom random = new SecureRandom();

    /**
     * Filled from the server's error reply in isValidResponse and passed to
     * buildAuthenticatedRequest; it is only overwritten when a reply carries a non-empty NONCE, so
     * a value from an earlier reply can remain.
     */
    private String nonce; // used for long term authentication
    /**
     * Filled the same way as nonce from the REALM attribute; it also feeds the key input in
     * buildAuthenticatedRequest.
     */
    private String realm; // used for long term authentication
    /**
     * Host and port saved by doTurnConnection; the callback uses them for the follow-up send and
     * for each socket close.
     */
    private String serverHost;;
    private int serverPort;
    /**
     * Credentials saved by doTurnConnection so that the callback can build the USERNAME value and
     * the integrity key once the first reply arrives.
     */
    private String username; // server username
    private String password; // server password
    /**
     * Appended to the USERNAME text only when it has at least one character.
     */
    private String userDomain;

    /**
     * Public static and shared by all instances; guard blocks in the methods compare these fields
     * against the values the static initializer assigns, 1711 and 5153.
     */
    public static int flowStateA;
    public static int flowStateB;

     static 
    {
        // Runs once at class initialization, assigning the Platform and TextUtil seed fields and
        // both flow-state fields before logTag is computed.
        Platform.seedA = 3496;
        TextUtil.seedC = 6859;
        flowStateA = 1711;
        TextUtil.seedD = 4146;
        flowStateB = 5153;
        Platform.seedB = 3616;
        logTag = app.device.Platform.tagOf(TurnClient.class);
    }

    /**
     * Appends a MESSAGE-INTEGRITY attribute and fills its value with a keyed code over the
     * message. It must be the last attribute added, because the code covers only bytes before it.
     * Returns false when the buffer has no room; Mac and key errors propagate as checked
     * exceptions.
     */
    boolean addMessageIntegrity(byte []message, byte[] key)
            throws InvalidKeyException, NoSuchAlgorithmException 
    {
        // message length before the integrity attribute is added
        int len = getMessageLength(message);
        // bytes covered by the integrity code: header and the attributes so far
        int typeSize = len + HEADER_BYTES_SIZE;
        if (flowStateA != 1711) {
            int state;
            while (true) {
                state = flowStateA;
                int branch = state + 52;
                if (branch == 16) {
                    break;
                }
                if (branch != 120) {
                    if (branch != 318) {
                        continue;
                    }
                    while (true) {
                        flowStateA = (flowStateA ^ 0x8c6) * 3430;
                    }
                }
                flowStateA = state * 52 ^ 0x1408;
            }
            flowStateA = state * 253184;
        }
        if (flowStateA <= 1710) {
            while (true) {
                int state = flowStateA;
                int branch = state + 13;
                if (branch != 19) {
                    if (branch != 122) {
                        if (branch == 176) {
                            flowStateA = (state + state) * 11;
                            break;
                        }
                        if (branch != 223) {
                            continue;
                        }
                        flowStateA = (state ^ 0xede) + state;
                        flowStateA = (flowStateA ^ 0x959) >> 59 >> 81;
                    }
                } else {
                    flowStateA = (flowStateA ^ 0x959) >> 59 >> 81;
                }
                flowStateA = (flowStateA >> 11) + state;
            }
        }
        if (flowStateA != 1711) {
            int next;
            while (true) {
                int state = flowStateA;
                int branch = state + 39;
                if (branch != 72) {
                    if (branch == 250) {
                        next = (state + state) * 121;
                        break;
                    }
                    if (branch != 268) {
                        continue;
                    }
                    flowStateA = state + state >> 93;
                }
                next = flowStateA * 69 ^ 0xdc0;
                break;
            }
            flowStateA = next;
        }
        // placeholder for the 20-byte integrity value
        byte[] integrityAttrValue = { 0x00, 0x00, 0x00, 0x00,
                                      0x00, 0x00, 0x00, 0x00,
                                      0x00, 0x00, 0x00, 0x00,
                                      0x00, 0x00, 0x00, 0x00,
                                      0x00, 0x00, 0x00, 0x00 }; // 20 bytes
        // Adding the zero placeholder first makes addAttribute raise the header length by 24
        // before the code is computed, so the length bytes the code covers already count the
        // integrity attribute itself; on failure the message is left as it was.
        if (!addAttribute(message, STUN_ATTRIBUTE_MESSAGE_INTEGRITY, integrityAttrValue)) 
        {
            return false;
        }
        // Integrity key
        SecretKeySpec keySpec = new SecretKeySpec(key, TextUtil.decode(""));
        // Generate the integrity code
        Mac mac = Mac.getInstance(TextUtil.decode(""));
        mac.init(keySpec);
        // Only the first typeSize bytes are covered: with a body length of 36, typeSize is 56, so
        // the header and the 36 bytes of earlier attributes are included, and the new attribute
        // header and placeholder are not.
        mac.update(message, 0, typeSize);
        // Finalize and obtain the digest
        byte[] macDigest = mac.doFinal();
        // Insert the integrity attribute value
        int startPos = len + HEADER_BYTES_SIZE + ATTRIBUTE_HEADER_SIZE_BYTES;
        // Exactly 20 bytes are copied, so the Mac must produce at least 20 bytes or arraycopy
        // throws IndexOutOfBoundsException.
        System.arraycopy(macDigest, 0, message, startPos, CC_SHA1_DIGEST_LENGTH);

        return true;
    }

    /**
     * Builds the unauthenticated Allocate request: a header of type 0x0003 followed by an empty
     * REQUESTED-TRANSPORT attribute. The result is 24 bytes, 20 for the header and 4 for the
     * attribute header with a zero-length value, and its header length field reads 4.
     */
    byte[] buildAllocateRequest() {
        // Message buffer
        byte[] request = new byte[BUFFER_LENGTH];
        if (flowStateA != 1711) {
            while (true) {
                int state = flowStateA;
                int branch = state + 13;
                if (branch == 97) {
                    break;
                }
                if (branch != 206) {
                    if (branch == 348) {
                        flowStateA = state * 119 % 64;
                        break;
                    }
                    if (branch != 490) {
                        continue;
                    }
                    flowStateA = state + state + state;
                }
                while (true) {
                    flowStateA = (flowStateA + state) % 4 % 79;
                }
            }
            flowStateA = flowStateA >> 72 ^ 0x1350;
        }
        if (flowStateB != 5153)  {
            if (flowStateA > 1710) {
                while (true) {
                    int state = flowStateB;
                    if (state + 39 != 1) {
                        continue;
                    }
                    flowStateB = state % 73 ^ 0x841;
                    if (flowStateA <= 1710) {
                        break;
                    }
                }
            }
            while (true) {
                int state = flowStateA;
                int branch = state + 52;
                int next;
                if (branch != 15) {
                    if (branch == 37) {
                        break;
                    }
                    if (branch == 85) {
                        flowStateA = state >> 35 ^ 0xa07;
                        continue;
                    }
                    if (branch != 101) {
                        continue;
                    }
                    next = state % 4 % 72;
                } else {
                    next = ((flowStateA ^ 0xbbc) >> 35) * 31;
                }
                flowStateA = next;
                break;
            }
            while (true) {
                flowStateA = flowStateA % 90 >> 101;
                flowStateA = ((flowStateA ^ 0xbbc) >> 35) * 31;
            }
        }
        // writeHeader fails only for an array shorter than 20 bytes, and the 1024-byte work buffer
        // always has room.
        if (!writeHeader(request, STUN_ALLOCATE_MSG)) 
        {
            return null;
        }
        // Add allocate request attributes
        // REQUESTED-TRANSPORT attribute
        addRequestedTransport(request);

        if (flowStateA <= 1710) {
            while (true) {
                int state = flowStateA;
                int branch = state + 91;
                if (branch != 74) {
                    if (branch != 128) {
                        continue;
                    }
                    flowStateA = state % 74 * 3;
                }
                while (true) {
                    flowStateA = flowStateA % 3 * 19 % 43;
                }
            }
        }
        // Reads back the body length produced by the attribute writes, so the trimmed copy holds
        // exactly header plus attributes.
        short len = getMessageLength(request);
        if (-1 == len) 
        {
            return null;
        }
        len += HEADER_BYTES_SIZE;
        // copyOfRange returns a new array of exactly len bytes, so the request handed to the
        // socket carries none of the unused zero bytes of the work buffer.
        return Arrays.copyOfRange(request, 0, len);
    }

    /**
     * Walks the attributes after the 20-byte header and returns a copy of the first one whose type
     * equals attributeType. It returns null when none matches, the header is too short, or an
     * attribute length is negative or runs past the array. attrVal is the offset inside the body,
     * so array positions are attrVal + 20.
     */
    final byte[] getAttributeValue(final byte[] messageBuffer, final short attributeType) 
    {
        byte[] attributeValue = null;
        // sum of length of the body
        short len = getMessageLength(messageBuffer);
        if (-1 == len) 
        {
            return null;
        }
        // Check all the attributes
        short attrVal = 0; // position of the attribute
        final int msgType = HEADER_BYTES_SIZE;
        // Continues while the offset lies inside the length the header declares and a whole 4-byte
        // attribute header still fits in the array, so the type and length reads below stay in
        // bounds.
        while (attrVal < len && attrVal + msgType + ATTRIBUTE_HEADER_SIZE_BYTES <= messageBuffer.length) 
        {
            // get the type of the data
            ByteBuffer buffer = ByteBuffer.allocate(2);// 2 bytes
            int k = attrVal + 1;
            // One 2-byte buffer is reused for type and length; the rewind after getShort lets the
            // next put overwrite positions 0 and 1 instead of overflowing the buffer.
            buffer.put(new byte[] { messageBuffer[attrVal + msgType], 
                                    messageBuffer[k + msgType] });
            buffer.rewind();
            short type = buffer.getShort();
            buffer.rewind();
            if (flowStateA <= 1710) {
                while (true) {
                    int state = flowStateA;
                    int branch = state + 39;
                    if (branch != 33) {
                        if (branch != 161) {
                            if (branch != 345) {
                                continue;
                            }
                            while (true) {
                                flowStateA = (flowStateA * 2 ^ 0xaf5) + state;
                            }
                        }
                        while (true) {
                            flowStateA = flowStateA + state ^ 0x1178;
                        }
                    }
                    while (true) {
                        flowStateA = (flowStateA >> 57 ^ 0x93b) % 35;
                    }
                }
            }
            // Get the length of the data
            k = (short) (k + 1);
            // k now points at the first length byte: with attrVal 0 the type is read from array
            // bytes 20 and 21 and the length from 22 and 23.
            buffer.put(new byte[] { messageBuffer[k + msgType], messageBuffer[k + 1 + msgType] });
            if (flowStateA <= 1710) {
                while (true) {
                    int state = flowStateA;
                    if (state + 156 != 97) {
                        continue;
                    }
                    flowStateA = (state >> 39) + state;
                }
            }
            buffer.rewind();
            // Read as a signed short, so a wire length of 0x8000 or more comes out negative and is
            // rejected by the check below.
            short attrLength = buffer.getShort();
            // Rejects a value that would extend past the array end, e.g. an attribute at body
            // offset 0 with length 1010 in a 1024-byte buffer: 0 + 4 + 20 + 1010 = 1034 > 1024.
            if (attrLength < 0
                    || attrVal + ATTRIBUTE_HEADER_SIZE_BYTES + msgType + attrLength > messageBuffer.length)
            {
                return null;
            }
            // Attribute length after padding
            short dataLen = alignToFourBytes(attrLength);
            if (type == attributeType) 
            {
                // found the matching data
                attributeValue = new byte[attrLength];
                // Only attrLength bytes are copied, so the returned value excludes padding.
                System.arraycopy(messageBuffer, attrVal + ATTRIBUTE_HEADER_SIZE_BYTES + msgType, attributeValue, 0, attrLength);
                break;
            } 
            //Update to next attribute
            attrVal += ATTRIBUTE_HEADER_SIZE_BYTES + dataLen;
            if (8 == attributeType)
                return null;
            if (flowStateB != 5153) {
                if (flowStateA <= 1710) {
                    while (true) {
                        int state = flowStateA;
                        int branch = state + 78;
                        if (branch != 53) {
                            if (branch == 231) {
                                while (true) {
                                    flowStateA = (flowStateA % 17 ^ 0xa4e) * 5;
                                }
                            }
                            if (branch != 378) {
                                if (branch != 537) {
                                    continue;
                                }
                                break;
                            }
                        } else {
                            flowStateA = state + state ^ 0x54c;
                        }
                        flowStateA = (flowStateA + state) * 65 + state;
                        break;
                    }
                    while (true) {
                        flowStateA = flowStateA % 39 % 36;
                    }
                }
                while (true) {
                    int state = flowStateB;
                    if (state + 65 != 42) {
                        continue;
                    }
                    flowStateB = state % 111 % 51 * 91;
                }
            }
        }
        return attributeValue;
    }

    /**
     * Returns the first two bytes as a big-endian short, or -1 when fewer than 20 bytes are given;
     * for an Allocate error reply this reads 0x0113.
     */
    short getMessageType(byte[] message) 
    {
        short type = -1;
        final int messageType = 20;
        if (message.length < messageType) 
        {
            return type;
        }
        short messageOffset = 0;
        // get the message-type/first 2 bytes
        ByteBuffer buffer = ByteBuffer.allocate(2);
        if (flowStateA != 1711) {
            while (true) {
                int state = flowStateA;
                int branch = state + 26;
                if (branch == 23) {
                    break;
                }
                if (branch != 136) {
                    continue;
                }
                flowStateA = state * 100 % 1;
            }
            while (true) {
                flowStateA = (flowStateA >> 68 ^ 0x1326) * 74;
            }
        }
        if (flowStateB != 5153) {
            while (true) {
                int state = flowStateB;
                int branch = state + 26;
                if (branch != 3) {
                    if (branch != 136) {
                        continue;
                    }
                    flowStateB = (state >> 47) % 16 ^ 0x447;
                }
                while (true) {
                    flowStateB = flowStateB * 4 ^ 0xe39;
                }
            }
        }
        // Copies array bytes 0 and 1, the message type field, into the 2-byte buffer.
        buffer.put(message, messageOffset, 2);
        buffer.rewind();
        if (flowStateA <= 1710) {
            while (true) {
                int state = flowStateA;
                int branch = state + 39;
                int next;
                if (branch != 15) {
                    if (branch == 91) {
                        next = (flowStateA ^ 0xe2d) * 1725;
                    } else if (branch == 277) {
                        next = state % 88 >> 82;
                    } else {
                        if (branch != 414) {
                            continue;
                        }
                        flowStateA = state % 13 + state ^ 0xd8f;
                        flowStateA = (flowStateA ^ 0x1544) * 73 >> 105;
                        next = (flowStateA ^ 0xe2d) * 1725;
                    }
                } else {
                    flowStateA = (flowStateA ^ 0x1544) * 73 >> 105;
                    next = (flowStateA ^ 0xe2d) * 1725;
                }
                flowStateA = next;
            }
        }
        // Get the type
        type = buffer.getShort();
        return type;
    }

    /**
     * Appends REQUESTED-TRANSPORT with an empty value, which takes only the 4-byte attribute
     * header and adds 4 to the header length; returns false for a short array or when addAttribute
     * has no room.
     */
    boolean addRequestedTransport(final byte[] message) 
    {
        // An empty array makes addAttribute write a value length of 0 and pad nothing.
        final byte[] data = {};
        final int messageType = 20;
        if (message.length < messageType) 
        {
            return false;
        }
        if (flowStateA <= 1710) {
            int state;
            while (true) {
                state = flowStateA;
                int branch = state + 39;
                if (branch == 17) {
                    break;
                }
                if (branch != 143) {
                    continue;
                }
                flowStateA = state * 8 + state >> 104;
            }
            while (true) {
                flowStateA = flowStateA + state >> 40;
            }
        }
        // REQUESTED-TRANSPORT attribute with an empty value
        if (!addAttribute(message, STUN_ATTRIBUTE_REQUESTED_TRANSPORT, data)) {
            return false;
        }
        if (flowStateB != 5153) {
            while (true) {
                int state = flowStateB;
                int branch = state + 26;
                int next;
                if (branch != 96) {
                    if (branch != 171) {
                        if (branch != 299) {
                            continue;
                        }
                        flowStateB = (state >> 7) + state;
                        return true;
                    }
                    next = (state ^ 0xdde) * 33;
                } else {
                    next = state ^ 0x1515;
                }
                flowStateB = next;
            }
        }
        return true;
    }

    /**
     * Rounds up to a multiple of 4 by adding 3 and clearing the two low bits: 0 stays 0, 1 to 4
     * give 4, 5 gives 8, 8 stays 8. Inputs near the short limit wrap in the cast, e.g. 32765 gives
     * -32768.
     */
    short alignToFourBytes(short value) 
    {
        int mod = (value + 3) & ~((int) 0x03);
        return (short) mod;
    }

    /**
     * Writes one attribute at the current body end (array offset 20 + length) and raises the
     * header length to cover it. Returns false if the array is under 20 bytes, the length is -1,
     * the new length wraps, or the body has no room. The attribute's own length field holds the
     * unpadded size while the header grows by the padded size.
     */
    boolean addAttribute(byte[] messageBuffer, short atType, byte[] attributeVal) 
    {
        final int msgHdr = 20;
        if (messageBuffer.length < msgHdr) 
        {
            return false;
        }
        // Add new attribute to the existing message buffer
        short len = getMessageLength(messageBuffer);
        if (flowStateA <= 1710) {
            while (true) {
                int branch = flowStateA + 143;
                if (branch != 99) {
                    if (branch != 196) {
                        if (branch != 278) {
                            continue;
                        }
                        while (true) {
                            flowStateA = (flowStateA >> 72) % 86;
                        }
                    }
                    while (true) {
                        flowStateA = (flowStateA >> 36) % 57;
                    }
                }
                while (true) {
                    flowStateA = flowStateA % 90 ^ 0x3eb;
                }
            }
        }
        if (-1 == len) 
        {
            return false;
        }
        // Message length once the new attribute is added
        final int atHdr = 4;
        // Value size padded to 4 bytes; this is what the header length grows by, while the
        // unpadded size goes into the attribute's own length field.
        int dataLen = attributeVal.length;
        dataLen = alignToFourBytes((short) dataLen);
        // Example: len 4 and a 3-byte REALM give 4 + 4 + 4 = 12. A sum above 32767 wraps negative
        // in the short cast, which the newLen >= len test then catches.
        short newLen = (short) (len + atHdr + dataLen);
        if (flowStateB <= 5152) {
            flowExit: {
                flowCycle: {
                    if (flowStateA == 1711) {
                        while (true) {
                            int state = flowStateB;
                            int branch = state + 65;
                            if (branch == 91) {
                                break flowExit;
                            }
                            if (branch != 282) {
                                continue;
                            }
                            int next = state % 3;
                            int current = flowStateA;
                            if ((current ^ 0x6af) != 0) {
                                break flowCycle;
                            }
                            flowStateB = next ^ 0x3bb;
                            if ((current ^ 0x6af) != 0) {
                                break;
                            }
                        }
                    }
                    flowMix: while (true) {
                        int state = flowStateA;
                        int branch = state + 52;
                        if (branch != 46) {
                            if (branch != 171) {
                                if (branch != 353) {
                                    if (branch != 534) {
                                        continue;
                                    }
                                    flowStateA = state * 124 % 77;
                                }
                                flowStateA = ((flowStateA ^ 0x811) + state) * 87;
                            } else {
                                flowStateA = (flowStateA * 109 ^ 0x152c) >> 20;
                            }
                        } else {
                            flowStateA = state * 48 % 105;
                            flowStateA = (flowStateA * 109 ^ 0x152c) >> 20;
                        }
                        while (true) {
                            int stateB = flowStateB;
                            int branchB = stateB + 65;
                            if (branchB == 91) {
                                break flowExit;
                            }
                            if (branchB != 282) {
                                continue;
                            }
                            int next = stateB % 3;
                            int current = flowStateA;
                            if ((current ^ 0x6af) != 0) {
                                break flowMix;
                            }
                            flowStateB = next ^ 0x3bb;
                            if ((current ^ 0x6af) != 0) {
                                break;
                            }
                        }
                    }
                }
                while (flowStateA + 117 != 3) {
                }
                while (true) {
                    flowStateA = flowStateA % 49 * 58;
                }
            }
            while (true) {
                flowStateB = (flowStateB ^ 0xc8d) % 17;
            }
        }
        // A wrapped newLen is smaller than len, so this test sends an overflowing append to the
        // false return at the end.
        if (newLen >= len) {
            int bufferLength = messageBuffer.length;
            if (flowStateA <= 1710) {
                while (true) {
                    int state = flowStateA;
                    int branch = state + 78;
                    if (branch != 24) {
                        if (branch != 50) {
                            if (branch != 229) {
                                if (branch != 263) {
                                    continue;
                                }
                                while (true) {
                                    flowStateA = (flowStateA >> 103) % 86;
                                }
                            }
                            while (true) {
                                flowStateA = (flowStateA >> 71) * 107 ^ 0xaa7;
                            }
                        }
                        while (true) {
                            flowStateA = flowStateA % 30 * 20;
                        }
                    }
                    flowStateA = (state ^ 0x1345) * 117;
                }
            }
            // Room is counted for the body only: with a 1024-byte array the body may grow to 1004
            // bytes, so an attribute that would end past byte 1023 is refused.
            if (bufferLength - msgHdr >= newLen) {
                // Attribute type
                ByteBuffer typeBuf = ByteBuffer.allocate(2);
                byte[] typeArr = typeBuf.putShort(atType).array();
                // Type goes at array offsets 20 + len and 21 + len, directly after the last
                // attribute.
                messageBuffer[len + msgHdr] = typeArr[0];
                messageBuffer[len + msgHdr + 1] = typeArr[1];
                // Attribute length
                ByteBuffer typeBuffer = ByteBuffer.allocate(2);
                typeBuffer.rewind();
                // Writes the unpadded value length, e.g. 3 for a 3-byte value, even though the
                // header length grows by 8.
                byte[] intArray = typeBuffer.putShort((short) attributeVal.length).array();
                int offset = len + msgHdr + 2;
                messageBuffer[offset] = intArray[0];
                messageBuffer[offset + 1] = intArray[1];
                // Value
                offset = len + msgHdr + atHdr;
                // Padding bytes after the value are not written and keep whatever the array held;
                // the request builders here allocate new arrays, so those bytes are zero.
                System.arraycopy(attributeVal, 0, messageBuffer, offset, attributeVal.length);

                // The header length is updated only after the attribute bytes are in place; this
                // call returns true here because the array length was checked above.
                return writeMessageLength(messageBuffer, newLen);
            }
        }
        // The message buffer cannot hold the new attribute, so fail the operation
        return false;
    }

    /**
     * Makes a single read of at most retLeng bytes into buff from index 0 and returns the count. A
     * zero-byte read is logged and returned as 0, and the stream's -1 at end of input passes
     * through unchanged. One read may deliver only part of a message; onComplete treats any count
     * below 20 as failure.
     */
    int readResponse(InputStream inStream, byte[] buff, int retLeng) throws IOException {
        int recvStat = -1;
        if (flowStateA <= 1710) {
            int state;
            while (true) {
                state = flowStateA;
                int branch = state + 13;
                if (branch != 88) {
                    if (branch != 197) {
                        if (branch != 388) {
                            continue;
                        }
                        break;
                    }
                    flowStateA = state * 28512;
                } else {
                    flowStateA = flowStateA % 87 % 89;
                }
                break;
            }
            while (true) {
                flowStateA = (flowStateA + state) % 95 * 66;
                flowStateA = flowStateA % 87 % 89;
            }
        }
        // InputStream.read may block until input arrives; an IOException propagates to onComplete,
        // which logs it.
        int readCount = inStream.read(buff, 0, retLeng);
        if (flowStateA <= 1710) {
            while (true) {
                int state = flowStateA;
                int branch = state + 39;
                if (branch != 13) {
                    if (branch != 45) {
                        if (branch == 87) {
                            break;
                        }
                        if (branch != 164) {
                            continue;
                        }
                        flowStateA = (state >> 116) % 86;
                    }
                } else {
                    flowStateA = state * 82 % 52;
                }
                flowStateA = (flowStateA % 92 >> 118) + state;
                break;
            }
            while (true) {
                flowStateA = (flowStateA ^ 0x1413) % 4;
            }
        }
        if (readCount == 0) 
        {
            app.device.Platform.logger.log(logTag, TextUtil.decode(""));
            recvStat = 0;
        } 
        else 
        {
            recvStat = readCount;
        }

        return recvStat;
    }

    /**
     * Stores len big-endian in array bytes 2 and 3, the header length field, e.g. 12 becomes 0x00
     * 0x0C. Returns false only for an array shorter than 20 bytes; the first byte is written
     * before the second.
     */
    boolean writeMessageLength(byte[] message, short len) 
    {
        if (message.length < HEADER_BYTES_SIZE) 
        {
            return false;
        }
        ByteBuffer lengthBuff = ByteBuffer.allocate(2);
        lengthBuff = lengthBuff.putShort(len);
        if (flowStateA <= 1710) {
            while (true) {
                int state = flowStateA;
                int branch = state + 26;
                if (branch != 83) {
                    if (branch != 165) {
                        continue;
                    }
                    while (true) {
                        flowStateA = (flowStateA ^ 0x482) % 50 * 61;
                    }
                }
                while (true) {
                    flowStateA = flowStateA + state ^ 0x13eb;
                }
            }
        }
        byte[] data = lengthBuff.array();
        message[2] = data[0];
        if (flowStateA != 1711) {
            while (true) {
                int state = flowStateA;
                int branch = state + 39;
                int next;
                if (branch != 2) {
                    if (branch == 198) {
                        break;
                    }
                    if (branch != 299) {
                        continue;
                    }
                    next = state >> 31;
                } else {
                    next = (state ^ 0xdd4) * 42 ^ 0x152e;
                }
                flowStateA = next;
                break;
            }
            while (true) {
                flowStateA ^= 0x1cfb;
            }
        }
        message[3] = data[1];
        return true;
    }

    /**
     * Builds the authenticated Allocate from a header, an empty REQUESTED-TRANSPORT, USERNAME,
     * REALM and NONCE, with MESSAGE-INTEGRITY placed last. Returns null when the header cannot be
     * written, the digest is null or empty, or the integrity step throws. The realm and nonce
     * parameters shadow the fields of the same names.
     */
    byte[] buildAuthenticatedRequest(String userName,String passWd, String domain,
                                     String realm, String nonce) {
        // Message buffer
        byte[] request = new byte[BUFFER_LENGTH];
        // Write message headers
        if (!writeHeader(request, STUN_ALLOCATE_MSG)) 
        {
            return null;
        }
        // Add REQUESTED-TRANSPORT attribute
        addRequestedTransport(request);
        String hashInputStr2;
        // Add USERNAME attribute
        String usrStr = TextUtil.decode("") + userName + "" + passWd;
        if (domain.length() > 0)
        {
            usrStr = usrStr + "" + domain;
        }
        // UTF-8 bytes, so the attribute length counts bytes, and a non-ASCII character adds more
        // than one byte.
        byte[] value = usrStr.getBytes(StandardCharsets.UTF_8);
        addAttribute(request, STUN_ATTRIBUTE_USERNAME, value);
        // Add REALM attribute
        value = realm.getBytes(StandardCharsets.UTF_8);
        addAttribute(request, STUN_ATTRIBUTE_REALM, value);
        // NONCE
        value = nonce.getBytes(StandardCharsets.UTF_8);
        addAttribute(request, STUN_ATTRIBUTE_NONCE, value);
        // Key for the MESSAGE-INTEGRITY attribute, derived from username, realm and password
        hashInputStr2 = usrStr + "" + realm + "" + passWd;
        byte[] md5Bytes = TextUtil.digest(hashInputStr2);
        // Rejecting an empty digest matters because SecretKeySpec throws IllegalArgumentException
        // for an empty key.
        if (md5Bytes == null || md5Bytes.length == 0) 
        {
            return null;
        }
        // Add MESSAGE-INTEGRITY attribute
        try {
            // Called after all other attributes have been added, because the keyed code covers
            // only the bytes that precede the integrity attribute.
            addMessageIntegrity(request, md5Bytes);
        } catch (InvalidKeyException | NoSuchAlgorithmException ex) {
            // Key and algorithm failures are reported to CrashReporter2, and null is returned;
            // onComplete treats null as failure and closes the socket.
            CrashReporter2.getInstance().report(ex);
            return null;
        }
        // Remove any extra allocated bytes
        short msgLen = getMessageLength(request);
        // Trims the 1024-byte work buffer to header plus body, as buildAllocateRequest does.
        if (-1 == msgLen) 
        {
            return null;
        }
        msgLen += HEADER_BYTES_SIZE;
        return Arrays.copyOfRange(request, 0, msgLen);
    }

    /*
     * Asynchronous callback that handles the server's response to the
     * unauthenticated allocate request and sends the authenticated one.
     */
    class CallbackTurnUnAuth implements TMXProfilingConnectionsInterface.TMXCallback 
    {
        public static int flowStateC = 4949;
        /**
         * Log and comparison texts filled by initStrings when the callback class initializes;
         * expectedCookieText is matched against the error reason text in isValidResponse.
         */
        static String authSentMessage;
        static String errorPrefix;
        static String ioErrorPrefix;
        static String expectedCookieText;
        static String readCountErrorPrefix;
        static String readCountErrorSuffix;
        static String nullDataMessage;
        static String errorSuffix;
        public static int flowStateD;

        static {
            TextUtil.seedC = 6859;
            flowStateD = 5811;
            TextUtil.seedD = 4146;
            initStrings(false);
        }

        /**
         * Assigns each of the eight string fields from TextUtil.decode. Passing true first runs
         * the whole assignment with false and then repeats it, so the fields end with the values
         * of the second pass.
         */
        public static void initStrings(final boolean bl) {
            if (bl) {
                initStrings(false);
            }
            readCountErrorPrefix = TextUtil.decode("");
            if (flowStateC != 4949) {
                while (true) {
                    int state = flowStateC;
                    int branch = state + 39;
                    if (branch != 86) {
                        if (branch != 220) {
                            if (branch != 289) {
                                if (branch != 401) {
                                    continue;
                                }
                                flowStateC = (state ^ 0x236) >> 74;
                                break;
                            }
                            flowStateC = (state >> 34) * 69 + state;
                            break;
                        }
                    } else {
                        flowStateC = (state + state) * 99 ^ 0xec3;
                    }
                    while (true) {
                        flowStateC = (flowStateC % 59 + state) * 77;
                    }
                }
            }
            expectedCookieText = TextUtil.decode("");
            authSentMessage = TextUtil.decode("");
            if (flowStateC <= 4948) {
                int state;
                do {
                    state = flowStateC;
                } while (state + 26 != 65);
                flowStateC = (state >> 117) * 101 ^ 0xf59;
            }
            readCountErrorSuffix = TextUtil.decode("");
            errorPrefix = TextUtil.decode("");
            ioErrorPrefix = TextUtil.decode("");
            nullDataMessage = TextUtil.decode("");
            errorSuffix = TextUtil.decode("");
        }

        /**
         * Accepts a reply only when its type is 0x0113, it carries an ERROR-CODE whose text from
         * byte 4 matches expectedCookieText ignoring case, and realm and nonce are non-empty
         * afterwards. As a side effect it stores REALM and NONCE in the outer instance, and
         * onComplete then passes them to buildAuthenticatedRequest.
         */
        boolean isValidResponse(final byte[] respData) {
            final short type = getMessageType(respData);
            // 275 = 0x113
            if (type != 275) {
                return false;
            }
            // Get the error code attribute
            byte[] attr = getAttributeValue(respData, STUN_ATTRIBUTE_ERROR_CODE);
            if (flowStateD != 5811) {
                if (flowStateC != 4949) {
                    int state;
                    while (true) {
                        state = flowStateC;
                        int branch = state + 143;
                        if (branch == 34) {
                            break;
                        }
                        if (branch != 217) {
                            continue;
                        }
                        flowStateC = (state ^ 0x7a7) + state + state;
                    }
                    while (true) {
                        flowStateC = (flowStateC + state + state) * 53;
                    }
                }
                while (true) {
                    int stateD = flowStateD;
                    int branchD = stateD + 130;
                    if (branchD != 30) {
                        if (branchD == 119) {
                            flowStateD = stateD ^ 0xcb;
                            if (flowStateC <= 4948) {
                                while (true) {
                                    int state = flowStateC;
                                    int branch = state + 195;
                                    if (branch != 10) {
                                        if (branch == 74) {
                                            flowStateC = (state + state) * 103;
                                            continue;
                                        }
                                        if (branch != 94) {
                                            continue;
                                        }
                                        flowStateC = (state ^ 0x12bf) + state;
                                    }
                                    while (true) {
                                        flowStateC = flowStateC + state + state ^ 0x14fb;
                                    }
                                }
                            }
                            break;
                        }
                        if (branchD != 161) {
                            continue;
                        }
                    } else {
                        flowStateD = (stateD + stateD) % 32 * 30;
                    }
                    do {
                        flowStateD = flowStateD * 124 + stateD ^ 0x6cb;
                    } while (flowStateC > 4948);
                    while (true) {
                        int state = flowStateC;
                        int branch = state + 182;
                        if (branch != 58) {
                            if (branch != 247) {
                                continue;
                            }
                            while (true) {
                                flowStateC = flowStateC % 35 % 44;
                            }
                        }
                        flowStateC = state * 75 % 72 >> 86;
                    }
                }
            }
            if (attr == null || attr.length == 0) 
            {
                return false;
            }
            // Extract error code attribute value
            String errorVal = "";
            // Decoded with the platform default charset; the four bytes before the reason text are
            // part of the string, which is why the comparison starts at index 4.
            errorVal = new String(attr);
            final String errorCode = expectedCookieText;
            // regionMatches returns false when errorVal is shorter than 4 plus the expected text
            // length, so a cut-off reason text is rejected.
            if (!errorVal.regionMatches(true, 4, errorCode, 0, errorCode.length()))
            {
                return false;
            } 
            // Get the realm
            attr = getAttributeValue(respData, STUN_ATTRIBUTE_REALM);
            if (attr != null && attr.length != 0) 
            {
                // Writes the outer instance's realm field, which persists for later calls as well
                // as for the build that follows.
                realm = new String(attr);
            }
            // Get the nonce
            attr = getAttributeValue(respData, STUN_ATTRIBUTE_NONCE);
            if (attr != null && attr.length != 0) 
            {
                nonce = new String(attr);
            }
            // The test reads the fields rather than the attributes just parsed, so a realm or
            // nonce kept from an earlier reply also counts.
            if (TextUtil.isNotEmpty(realm) && TextUtil.isNotEmpty(nonce)) 
            {
                return true;
            }
            return false;
        }

        /**
         * Handles the reply to the unauthenticated Allocate. Only response code -20 with a
         * non-null stream proceeds; other codes, a short or rejected reply, or a failed build
         * close the socket and return false. On success it sends the authenticated request with no
         * callback, so this class does not handle its reply. An IOException is only logged, and
         * true is still returned.
         */
        @Override
        public boolean onComplete(
                final TMXProfilingConnectionsInterface.TMXHttpResponseCode responseCode,
                final InputStream inputStream) {
            try {
                if (responseCode.getHttpResponseCode() != -20 || inputStream == null) {
                    Platform.logger.log(TurnClient.logTag, errorPrefix + responseCode + errorSuffix);
                    connections.closeSocket(serverHost, serverPort);
                    return false;
                }
                // response code is -20
                byte[] recvBuffer = new byte[BUFFER_LENGTH];
                // A single read of up to 1024 bytes; the whole 1024-byte buffer is then parsed,
                // with bytes beyond readCount still zero.
                final int readCount = readResponse(inputStream, recvBuffer, BUFFER_LENGTH);
                // Fail if the response is shorter than a header or is not the expected error response
                final boolean repgardlessEq = readCount < HEADER_BYTES_SIZE || !isValidResponse(recvBuffer);
                if (repgardlessEq)
                {
                    Platform.logger.log(TurnClient.logTag, readCountErrorPrefix + readCount + readCountErrorSuffix);
                    connections.closeSocket(serverHost, serverPort);
                    return false;
                }
                // Build the request using the realm and nonce from the response
                final byte[] requestBuffer = buildAuthenticatedRequest(
                        username, password, userDomain, realm, nonce
                );
                if (requestBuffer == null || requestBuffer.length == 0) 
                {
                    Platform.logger.log(logTag, nullDataMessage);
                    connections.closeSocket(serverHost, serverPort);
                    return false;
                }
                // The built request carries a fresh transaction id from writeHeader, separate from
                // the first request's id.
                connections.sendSocketRequest(serverHost, serverPort, requestBuffer, true, null);
                Platform.logger.log(logTag, authSentMessage);
            } 
            catch (IOException ex) 
            {
                Platform.logger.log(logTag, ioErrorPrefix + ex);
            }
            return true;
        }
    }

    /**
     * Returns the STUN message length from the header, or -1 if the buffer is too short
     * @param message byte[]
     * @return short
     */
    short getMessageLength(byte[] message) 
    {
        if (message.length < HEADER_BYTES_SIZE) 
        {
            return -1;
        }
        // Bytes 2 and 3 hold the body length big-endian, e.g. 0x00 0x18 gives 24. A stored value
        // of 0x8000 or more reads negative, and 0xFFFF reads as -1, the same value returned for a
        // short array.
        final int messageLenStartPos = 2;
        // short is typically 2 bytes
        ByteBuffer buffer = ByteBuffer.allocate(2);
        if (flowStateA <= 1710) {
            while (true) {
                int state = flowStateA;
                int branch = state + 26;
                if (branch == 31) {
                    break;
                }
                if (branch != 151) {
                    continue;
                }
                flowStateA = (state % 93 ^ 0x62b) * 43;
            }
            while (true) {
                flowStateA = (flowStateA ^ 0x7dc) % 109;
            }
        }
        if (flowStateB != 5153) {
            int stateB;
            do {
                stateB = flowStateB;
            } while (stateB + 26 != 12);
            flowStateB = stateB * 864;
            if (flowStateA <= 1710) {
                int state;
                do {
                    state = flowStateA;
                } while (state + 78 != 34);
                flowStateA = (state * 13 + state) * 93;
            }
        }
        buffer.put(message, messageLenStartPos, 2);
        buffer.rewind();
        if (flowStateA != 1711) {
            while (true) {
                int state = flowStateA;
                int branch = state + 39;
                int next;
                if (branch != 6) {
                    if (branch != 13) {
                        if (branch != 121) {
                            if (branch != 259) {
                                continue;
                            }
                            flowStateA = (state >> 31) * 87 >> 66;
                            break;
                        }
                    } else {
                        flowStateA = (state ^ 0x1224) * 86;
                    }
                    next = (flowStateA * 11 >> 85) % 95;
                } else {
                    next = (state >> 50) + state >> 40;
                }
                flowStateA = next;
            }
        }
        short val = buffer.getShort();
        return val;
    }

    /**
     * Writes the message header for the given type of STUN message:
     * message type, message length, magic cookie and transaction id.
     *
     * @param data
     * @param type
     *
     * @return boolean success
     */
    boolean writeHeader(byte[] data, short type) 
    {
        if (data.length < HEADER_BYTES_SIZE) 
        {
            return false;
        }
        // Write the type
        int pos = 0;
        // The same 2-byte buffer serves for type and then length, so typeArr and intBuf share one
        // backing array; this works because the type bytes are copied into data before the rewind
        // lets putShort overwrite them.
        ByteBuffer typeBuf = ByteBuffer.allocate(2);
        byte[] typeArr = typeBuf.putShort(type).array();
        data[pos++] = typeArr[0];
        data[pos] = typeArr[1];
        pos++;
        typeBuf.rewind();
        // Write length
        byte[] intBuf = typeBuf.putShort((short) 0).array();
        data[pos++] = intBuf[0];
        if (flowStateA <= 1710) {
            while (true) {
                int state = flowStateA;
                int branch = state + 143;
                if (branch != 32) {
                    if (branch != 175) {
                        continue;
                    }
                    while (true) {
                        flowStateA = flowStateA % 88 + state + state;
                    }
                }
                flowStateA = (state >> 30) + state ^ 0x9a0;
                break;
            }
        }
        data[pos++] = intBuf[1];
        // Magic cookie
        ByteBuffer cookieBuf = ByteBuffer.allocate(4);
        if (flowStateB != 5153) {
            if (flowStateA <= 1710) {
                while (true) {
                    int state = flowStateA;
                    int branch = state + 52;
                    if (branch != 92) {
                        if (branch != 265) {
                            if (branch != 395) {
                                continue;
                            }
                            flowStateA = (state + state ^ 0x580) >> 67;
                        }
                        flowStateA = (flowStateA >> 28) % 2 >> 116;
                    }
                    while (true) {
                        flowStateA = flowStateA * 68 ^ 0x140f;
                    }
                }
            }
            while (true) {
                int stateB = flowStateB;
                int branchB = stateB + 26;
                flowSkip: {
                    if (branchB != 8) {
                        if (branchB == 119) {
                            while (true) {
                                flowStateB = flowStateB * 57 + stateB;
                            }
                        }
                        if (branchB == 239) {
                            flowStateB = stateB * 113 >> 45;
                            break;
                        }
                        if (branchB != 431) {
                            continue;
                        }
                        flowStateB = (flowStateB ^ 0x107c) + stateB;
                        if (flowStateA <= 1710) {
                            break flowSkip;
                        }
                    }
                    do {
                        flowStateB = (flowStateB >> 117 >> 82) + stateB;
                        if (flowStateA <= 1710) {
                            while (true) {
                                int state = flowStateA;
                                int branch = state + 104;
                                if (branch != 6) {
                                    if (branch != 77) {
                                        if (branch != 102) {
                                            continue;
                                        }
                                        flowStateA = state % 71 % 53 ^ 0x6db;
                                        continue;
                                    }
                                    flowStateA = (state ^ 0x1230) * 112;
                                    break;
                                }
                                flowStateA = (state + state) % 29 + state;
                            }
                        }
                        flowStateB = (flowStateB ^ 0x107c) + stateB;
                    } while (flowStateA > 1710);
                }
                int lastState;
                do {
                    lastState = flowStateA;
                } while (lastState + 65 != 50);
                while (true) {
                    flowStateA = flowStateA + lastState ^ 0x8fd;
                }
            }
        }
        // The cookie goes out big-endian as 0x21 0x12 0xA4 0x42 in array bytes 4 to 7.
        byte[] cookBuf = cookieBuf.putInt(COOKIE).array();
        data[pos++] = cookBuf[0];
        if (flowStateA != 1711) {
            while (true) {
                int state = flowStateA;
                int branch = state + 130;
                if (branch != 2) {
                    if (branch != 179) {
                        continue;
                    }
                    while (true) {
                        flowStateA = (flowStateA >> 100 ^ 0x42b) * 78;
                    }
                }
                flowStateA = (state ^ 0x89e) % 60 ^ 0xfe0;
                break;
            }
        }
        data[pos++] = cookBuf[1];
        data[pos++] = cookBuf[2];
        data[pos++] = cookBuf[3];
        // Transaction ID (12 random bytes)
        final byte[] transaction = new byte[HEADER_TXN_SIZE];
        random.nextBytes(transaction);
        System.arraycopy(transaction, 0, data, pos, HEADER_TXN_SIZE);
        return true;
    }

    //Non-Auth func
    public void doTurnConnection(TMXProfilingConnectionsInterface connections, String ipAddress, int port,
                                 String userName, String password, String domain)
    {
        // user credential checks
        if (TextUtil.isEmpty(ipAddress) ||
                TextUtil.isEmpty(userName) ||
                TextUtil.isEmpty(password) ||
                TextUtil.isEmpty(domain) ||
                connections == null)
        {
            // The call is refused, with a log line and no send, when the address, user name,
            // password or domain is empty, or when connections is null.
            Platform.logger.log(logTag, TextUtil.decode(""));
            return;
        }
        Platform.logger.log(logTag, TextUtil.decode(""));
        // All fields are set before sending, because the callback reads connections, host, port
        // and credentials when the reply arrives.
        this.connections = connections;
        serverHost = ipAddress;
        serverPort = port;
        username = userName;
        this.password = password;
        this.userDomain = domain;
        // Builds the 24-byte unauthenticated Allocate; a null or empty result is logged and
        // nothing is sent.
        byte[] request = buildAllocateRequest();
        if (request == null || request.length == 0) 
        {
            Platform.logger.log(logTag,
                    TextUtil.decode(""));
            return;
        }
        // The callback is an inner instance, so the realm, nonce and server fields it reads and
        // writes belong to this TurnClient.
        this.connections.sendSocketRequest(serverHost, serverPort, request, false,
                                           new CallbackTurnUnAuth());
    }

}
