-- The chat (XMPP) server that the group chat runs on: Debian's prosody, started on loopback by
-- wishserver.ChatServer (stubs/server/java) for the tests and the start command. It passes the
-- port in WISH_XMPP_PORT and a folder under target/ in WISH_XMPP_DIR, which holds the data, the
-- pid file and the log, and in WISH_XMPP_CERTS the folder of its TLS key and certificate
-- (localhost.key, localhost.crt, made by build/tls.sh), which the app's chat requires; without it,
-- it offers no TLS. Accounts are made by in-band registration (the server replacement makes
-- one for each user); group chats are the rooms of conference.localhost.

run_as_root = true
pidfile = ENV_WISH_XMPP_DIR .. "/prosody.pid"
data_path = ENV_WISH_XMPP_DIR .. "/data"
log = { info = ENV_WISH_XMPP_DIR .. "/prosody.log" }

interfaces = { "127.0.0.1" }
c2s_ports = { tonumber(ENV_WISH_XMPP_PORT) }
modules_enabled = { "roster", "saslauth", "disco", "register", "ping", ENV_WISH_XMPP_CERTS and "tls" }
modules_disabled = { "s2s", "offline" }
c2s_require_encryption = false
certificates = ENV_WISH_XMPP_CERTS
allow_registration = true
storage = "internal"

VirtualHost "localhost"

Component "conference.localhost" "muc"
	muc_room_locking = false
	muc_room_default_persistent = true
	max_history_messages = 100
