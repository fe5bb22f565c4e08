/*
 * Parses a byte stream of UAF TLV records into a TlvDocument, reading each tag and length and then
 * a value whose size depends on the tag. Container tags (assertions, signed data, key registration
 * data) are read whole and then parsed again recursively, and the inner document is added right
 * after its element. A registration flag, passed in and switched on by a registration assertion,
 * chooses fixed sizes for assertion info and counters, and is handed down to nested parses.
 */
package com.qualevik.fido.client.sdk.tlv;

import lombok.SneakyThrows;

public class TlvParser {

    /**
     * Lombok's SneakyThrows lets checked exceptions from the reader escape without a throws
     * clause; the finally block closes the reader whether or not parsing fails.
     */
    @SneakyThrows
    public TlvDocument parse(TlvReader reader, boolean isRegisterFlow) {

        // Local copy that a registration assertion switches on; it then stays on for that
        // assertion's nested parse and for every later sibling in this loop.
        boolean isRegResponse = isRegisterFlow;

        TlvDocument document = new TlvDocument();
        try {
            while (reader.available() > 0) {
                TlvElement element = new TlvElement();
                element.tagId = TlvReader2.readInt(reader);
                element.length = TlvReader2.readInt(reader);
                if (element.tagId == TlvTag.TAG_UAFV1_AUTH_ASSERTION.id) {
                    readValue(reader, document, element);
                    parseNested(isRegResponse, document, element);
                } else if (element.tagId == TlvTag.TAG_UAFV1_SIGNED_DATA.id) {
                    readValue(reader, document, element);
                    parseNested(isRegResponse, document, element);
                } else if (element.tagId == TlvTag.TAG_UAFV1_REG_ASSERTION.id) {
                    readValue(reader, document, element);
                    isRegResponse = true;
                    // For example, assertion info nested under a registration assertion is then
                    // read as 7 bytes and counters as 8.
                    parseNested(isRegResponse, document, element);
                } else if (element.tagId == TlvTag.TAG_UAFV1_KRD.id) {
                    readValue(reader, document, element);
                    parseNested(isRegResponse, document, element);
                } else if (element.tagId == TlvTag.TAG_AAID.id) {
                    readValue(reader, document, element);
                } else if (element.tagId == TlvTag.TAG_ASSERTION_INFO.id) {
                    // fixed length: 7 bytes in a registration response, 5 otherwise
                    byte[] value = isRegResponse ? reader.readBytes(7) : reader.readBytes(5);
                    element.value = value;
                    document.add(element);
                } else if (element.tagId == TlvTag.TAG_AUTHENTICATOR_NONCE.id) {
                    readValue(reader, document, element);
                } else if (element.tagId == TlvTag.TAG_FINAL_CHALLENGE_HASH.id) {
                    readValue(reader, document, element);
                } else if (element.tagId == TlvTag.TAG_TRANSACTION_CONTENT_HASH.id) {
                    // the transaction content hash may be empty
                    if (element.length > 0)
                        readValue(reader, document, element);
                    else
                        document.add(element);
                } else if (element.tagId == TlvTag.TAG_KEYID.id) {
                    readValue(reader, document, element);
                } else if (element.tagId == TlvTag.TAG_COUNTERS.id) {
                    // fixed length: 8 bytes in a registration response, 4 otherwise
                    byte[] value = isRegResponse ? reader.readBytes(8) : reader.readBytes(4);
                    element.value = value;
                    document.add(element);
                } else if (element.tagId == TlvTag.TAG_KEYID.id) {
                    readValue(reader, document, element);
                } else if (element.tagId == TlvTag.TAG_PUB_KEY.id) {
                    readValue(reader, document, element);
                } else if (element.tagId == TlvTag.TAG_ATTESTATION_BASIC_FULL.id) {
                    // No value is read and the length is not skipped, so the bytes that follow are
                    // parsed as further siblings at this level.
                    document.add(element);
                } else if (element.tagId == TlvTag.TAG_SIGNATURE.id) {
                    readValue(reader, document, element);
                } else if (element.tagId == TlvTag.TAG_ATTESTATION_CERT.id) {
                    readValue(reader, document, element);
                } else if (element.tagId == TlvTag.TAG_ATTESTATION_BASIC_SURROGATE.id) {
                    document.add(element);
                } else {
                    // An unknown tag is flagged with the unknown-command status and takes whatever
                    // readRemaining returns as its value.
                    element.statusCode = TlvTag.UAF_CMD_STATUS_ERR_UNKNOWN.id;
                    element.value = reader.readRemaining();
                    document.add(element);
                }
            }
        }
        finally {
            reader.close();
        }
        return document;
    }

    /**
     * Parses a container's value with a fresh parser and reader, then appends the nested document
     * after the element that readValue already added.
     */
    private void parseNested(boolean isRegResponse, TlvDocument document, TlvElement element) {
        TlvParser nestedParser = new TlvParser();
        TlvReader nestedReader = new TlvReader(element.value);
        TlvDocument nestedDocument = nestedParser.parse(nestedReader, isRegResponse);
        document.add(nestedDocument);
    }

    private void readValue(TlvReader reader, TlvDocument document, TlvElement element) {
        // Rejects a negative length or one larger than the bytes left before anything is read; for
        // example, length 10 with 6 bytes available throws.
        if (element.length < 0 || element.length > reader.available()) {
            throw new IllegalArgumentException("TLV length " + element.length + " for tag " + element.tagId
                    + " exceeds the remaining data");
        }
        byte[] value = reader.readBytes(element.length);
        element.value = value;
        document.add(element);
    }
}
