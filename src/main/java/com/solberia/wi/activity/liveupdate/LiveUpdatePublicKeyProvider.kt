/*
 * Supplies a fixed PEM-encoded public key to the live update plugin through its PublicKeyProvider
 * interface. The key text is compiled into the class, so replacing it requires a new build.
 */
package com.solberia.wi.activity.liveupdate

import com.solberia.plugins.ftliveupdate.PublicKeyProvider

class LiveUpdatePublicKeyProvider : PublicKeyProvider {
    /**
     * trimIndent strips the shared leading indent and drops the blank first and last lines, so the
     * result starts with the BEGIN line. The whitespace-only line after END becomes empty, which
     * leaves exactly one trailing newline.
     */
    override fun getPublicKeyPem(): String =
        """
            -----BEGIN PUBLIC KEY-----
            MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAvT8IMQJRt1Rltk4yZGgx
            YFeZXNuWTuq5FX44TrIX513idqx63wuwuiJfOonM2aTw3cTnci4HpNNiTjIlOAxg
            OzMXAQaAx4eiSGUqkhHJtTmf/7BnLJCHGGZ50CkHlp1cIi5JRRJU3hSNkqsnoYAU
            Yr8WY1OOj4T9yabmzb2+3AqaLAnXdgAsn7+1iqlz0oK+tZam+6z3fk1F5biyf4ko
            IUtDVdvCGLa/3s5KszavoyIG3dPAe7zXwz3aXf55MW1Ufmrspoy7z+TXDaONbhPK
            L3iQ917Dz9g5Gt+rKlxOX6U/3hUrkrtt8idf7BytJAP7eGVpkYt8Y5tEYhxH/E+z
            ix29QN1Fz2CHZg6ZbW9fgKcmYHoRilWxHJpD1jE33BZVht0mzZWepmICpBgDq+wY
            UPdEYtUgRQ3ANk+fHJVc/ToJBdYi90+OdhrPYT+mmOksb17aR2Thu4AgwwjHKlkl
            G09sTNJJV91nlK8ufYivrXxwjym+ADeglYsP33mkpWFefp8AseLYNGboscdzgmVU
            0ZtgqM4eDCxKS5yuJokLBkzQSxgJALwieP3oaXmnSWTDr0IdRJsdLY0vZ47aEZ50
            IJqRHtPEWeUFuwLlWjdqSIO8XalszbZLd5lXBhJJJFsxdNsSY3UR7BO2k5AASBPB
            fPbRRpGYl/4JCmBLHgEqFLUCAwEAAQ==
            -----END PUBLIC KEY-----
            
        """.trimIndent()
}
