package com.qualevik.fido.client.sdk.tlv;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the FIDO client SDK's TlvDocument (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class TlvDocument {
    private final List<TlvElement> elements = new ArrayList<>();

    public void add(TlvElement element) { elements.add(element); }

    public void add(TlvDocument document) { elements.addAll(document.elements); }

    public List<TlvElement> getElements() { return elements; }
}
