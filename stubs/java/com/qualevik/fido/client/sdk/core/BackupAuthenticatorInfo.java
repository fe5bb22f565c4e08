package com.qualevik.fido.client.sdk.core;

/** Stand-in for the FIDO client SDK's BackupAuthenticatorInfo (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class BackupAuthenticatorInfo {
}
