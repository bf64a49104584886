#!/usr/bin/env bash
# Called by the pom at generate-test-resources: the chat server's TLS key and certificate for
# localhost (target/xmpp/tls/localhost.key, .crt, which wishserver.ChatServer hands to prosody),
# and a trust store that holds the certificate, which surefire gives the test JVMs as theirs, as
# a device trusts a real server's. Made once; mvn clean makes them anew.
set -eu
keytool=$1
cd "$(dirname "$0")/.."
d=target/xmpp/tls
[ -f "$d/truststore.p12" ] && exit 0
mkdir -p "$d"
openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=localhost -addext subjectAltName=DNS:localhost \
  -keyout "$d/localhost.key" -out "$d/localhost.crt" 2>/dev/null
"$keytool" -importcert -noprompt -alias localhost -file "$d/localhost.crt" -keystore "$d/truststore.p12" \
  -storetype PKCS12 -storepass wishwish >/dev/null
