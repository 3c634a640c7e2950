#!/usr/bin/env python3
"""Stand-in for the study's backend (the real one can't be had here).

A small HTTP server (Python 3.11 standard library only) answering the REST paths the app's
request configs call (src/main/java/app/requestconfig). Seed data (participants with their login
codes, the project each joined, its tasks, notifications, update metadata) is read from a JSON
data file; what the app sends and what the server issues (tokens, contract signatures, push
tokens, viewed dates, submissions, uploaded files) is kept in a JSON state file.

Usage: python3 server.py PORT [--data data.json] [--state state.json] [--access-ttl SECONDS]
                              [--refresh-ttl SECONDS] [--max-items N]
Listens on 127.0.0.1:PORT. Point the app at it with the base URL http://127.0.0.1:PORT/
(system property or manifest meta-data pomelo.baseUrl).

Response shapes follow the configs: most answers come in the envelope {"payload": ...}; the
configs read "raw" (setWrapped()/multipart()) get the bare object; the notification list is
paged ({"payload": [...], "page": {...}}); errors are 4xx with
{"payload": {"errorType", "errorDescription", "errorHint", "serverError"}}.
"""
import argparse
import datetime
import json
import os
import secrets
import threading
import time
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
PAGE_SIZE = 20


class ApiError(Exception):
    def __init__(self, status, error_type, description, hint=None):
        super().__init__(description)
        self.status, self.error_type, self.description, self.hint = status, error_type, description, hint


class Backend:
    """The data and the work: one instance shared by all request threads."""

    def __init__(self, data_path, state_path, access_ttl, refresh_ttl):
        with open(data_path, encoding="utf-8") as f:
            self.data = json.load(f)
        self.state_path = state_path
        self.access_ttl, self.refresh_ttl = access_ttl, refresh_ttl
        self.lock = threading.Lock()
        self.state = {"accessTokens": {}, "refreshTokens": {}, "participants": {}, "uploads": {}}
        if os.path.exists(state_path):
            with open(state_path, encoding="utf-8") as f:
                self.state.update(json.load(f))

    def save(self):
        tmp = self.state_path + ".tmp"
        with open(tmp, "w", encoding="utf-8") as f:
            json.dump(self.state, f, indent=1)
        os.replace(tmp, self.state_path)

    def participant_state(self, pid):
        return self.state["participants"].setdefault(pid, {
            "contractSignedAt": None, "pushDevices": [], "status": [], "viewedNotifications": {},
            "taskRecords": [], "garminBbiRecords": [], "garminChunks": [], "garminQueryEvents": [],
            "streamRecords": [], "uploadedFiles": [], "grants": [],
        })

    def participant(self, pid):
        return next(p for p in self.data["participants"] if p["id"] == pid)

    def project(self, pid):
        return self.data["projects"][self.participant(pid)["projectId"]]

    # ---- tokens ----
    def issue_tokens(self, pid):
        now = time.time()
        access, refresh = secrets.token_urlsafe(24), secrets.token_urlsafe(32)
        self.state["accessTokens"][access] = {"participantId": pid, "expiresAt": now + self.access_ttl}
        self.state["refreshTokens"][refresh] = {"participantId": pid, "expiresAt": now + self.refresh_ttl}
        return {"accessToken": access, "refreshToken": refresh,
                "accessTokenExpiresInSeconds": self.access_ttl,
                "refreshTokenExpiresInSeconds": self.refresh_ttl}

    def authenticate(self, login_code):
        for p in self.data["participants"]:
            if p["loginCode"] == login_code:
                return self.issue_tokens(p["id"])
        raise ApiError(400, "invalid_login_code", "The login code is not valid.",
                       "Check the code you were given by the study team.")

    def refresh(self, refresh_token):
        entry = self.state["refreshTokens"].pop(refresh_token or "", None)
        if entry is None or entry["expiresAt"] < time.time():
            raise ApiError(401, "invalid_refresh_token", "The session has ended.")
        # The old access tokens of this participant stop working with the new pair.
        for tok, e in list(self.state["accessTokens"].items()):
            if e["participantId"] == entry["participantId"]:
                del self.state["accessTokens"][tok]
        return self.issue_tokens(entry["participantId"])

    def participant_for(self, auth_header):
        if not auth_header or not auth_header.startswith("Bearer "):
            raise ApiError(401, "unauthorized", "Sign-in required.")
        entry = self.state["accessTokens"].get(auth_header[len("Bearer "):].strip())
        if entry is None or entry["expiresAt"] < time.time():
            raise ApiError(401, "unauthorized", "The access token is not valid or has expired.")
        return entry["participantId"]

    # ---- project ----
    def completions(self, pid):
        """Task completions: one per task record the participant submitted."""
        out = []
        for rec in self.participant_state(pid)["taskRecords"]:
            data = rec.get("data") or {}
            if "taskId" not in rec or "unixTimestampComplete" not in data:
                continue
            item = {"taskId": rec["taskId"], "taskType": rec.get("taskType"), "timezone": rec.get("timezone", "UTC"),
                    "unixTimestampComplete": data["unixTimestampComplete"]}
            if data.get("unixTimestampStart") is not None:
                item["unixTimestampStart"] = data["unixTimestampStart"]
            out.append(item)
        return out

    def notifications_page(self, pid, page):
        viewed = self.participant_state(pid)["viewedNotifications"]
        items = sorted(self.project(pid).get("notifications", []), key=lambda n: n["createdAt"], reverse=True)
        total = len(items)
        last = max((total - 1) // PAGE_SIZE, 0)
        chunk = items[page * PAGE_SIZE:(page + 1) * PAGE_SIZE]
        payload = [{"id": n["id"], "title": n["title"], "content": n["content"], "createdAt": n["createdAt"],
                    "updatedAt": n.get("updatedAt"), "viewedDate": viewed.get(n["id"])} for n in chunk]
        page_info = {"total": total, "size": PAGE_SIZE, "current": page,
                     "next": page + 1 if page < last else None, "last": last}
        return payload, page_info

    def set_viewed(self, pid, notification_id, viewed_date):
        ids = {n["id"] for n in self.project(pid).get("notifications", [])}
        if notification_id not in ids:
            raise ApiError(404, "not_found", "No such notification.")
        self.participant_state(pid)["viewedNotifications"][notification_id] = viewed_date


def now_iso():
    return datetime.datetime.now(datetime.timezone.utc).strftime("%Y-%m-%dT%H:%M:%SZ")


class Handler(BaseHTTPRequestHandler):
    backend: Backend = None
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        if os.environ.get("STUB_BACKEND_QUIET") is None:
            super().log_message(fmt, *args)

    # Every method goes through one dispatcher: the configs send GET with a body where they set
    # no method, and the server takes them as they come.
    def do_GET(self): self.dispatch()
    def do_POST(self): self.dispatch()
    def do_PATCH(self): self.dispatch()
    def do_DELETE(self): self.dispatch()
    def do_PUT(self): self.dispatch()

    def read_body(self):
        length = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(length) if length else b""

    def send_json(self, status, obj):
        body = json.dumps(obj).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def dispatch(self):
        path = urllib.parse.urlsplit(self.path).path.lstrip("/")
        raw = self.read_body()
        b = self.backend
        try:
            with b.lock:
                if path.startswith("uploads/"):
                    status, obj = self.upload(path, raw)
                elif path.startswith("oauth/"):
                    return self.grant_page(path[len("oauth/"):])
                else:
                    route = ROUTES.get(path)
                    if route is None:
                        raise ApiError(404, "not_found", f"No such path: {path}")
                    body = json.loads(raw) if raw.strip() else None
                    if isinstance(body, list) and b.max_items is not None and len(body) > b.max_items:
                        b.state.setdefault("refused", []).append({"path": path, "items": len(body)})
                        b.save()
                        raise ApiError(413, "too_many_items", f"At most {b.max_items} items per request.")
                    status, obj = route(self, body)
                b.save()
        except ApiError as e:
            status, obj = e.status, {"payload": {"errorType": e.error_type, "errorDescription": e.description,
                                                 "errorHint": e.hint, "serverError": None}}
        except (ValueError, KeyError, TypeError) as e:
            status, obj = 400, {"payload": {"errorType": "bad_request", "errorDescription": "The request is malformed.",
                                            "errorHint": None, "serverError": repr(e)}}
        self.send_json(status, obj)

    def pid(self):
        return self.backend.participant_for(self.headers.get("Authorization"))

    def grant_page(self, kind):
        """The partner's consent page behind a grant URL: the participant grants at once, and the page
        sends the browser on to the app's return link for that kind."""
        state = urllib.parse.parse_qs(urllib.parse.urlsplit(self.path).query).get("state", [""])[0]
        grant = next((g for st in self.backend.state["participants"].values() for g in st["grants"]
                      if g["kind"] == kind and g["state"] == state), None)
        if grant is None or kind not in RETURN_LINKS:
            raise ApiError(404, "not_found", "No such grant.")
        grant["grantedAt"] = now_iso()
        self.backend.save()
        self.send_response(302)
        self.send_header("Location", RETURN_LINKS[kind] + "?success=true")
        self.send_header("Content-Length", "0")
        self.end_headers()

    def upload(self, path, raw):
        """PUT of a file to the upload URL handed out by get_generic_file_upload_url."""
        key = path[len("uploads/"):]
        entry = self.backend.state["uploads"].get(key)
        if self.command != "PUT" or entry is None:
            raise ApiError(404, "not_found", "No such upload URL.")
        folder = os.path.join(os.path.dirname(self.backend.state_path), "uploads", entry["participantId"])
        os.makedirs(folder, exist_ok=True)
        file_path = os.path.join(folder, key.replace("/", "_"))
        with open(file_path, "wb") as f:
            f.write(raw)
        entry.update({"storedAt": now_iso(), "size": len(raw), "file": file_path})
        return 200, {}


def envelope(payload):
    return 200, {"payload": payload}


def raw(obj):
    return 200, obj


def r_authenticate(h, body):
    return envelope(h.backend.authenticate(body["loginCode"]))


def r_refresh(h, body):
    return envelope(h.backend.refresh((body or {}).get("refreshToken")))


def r_metadata(h, body):
    return raw({"metadata": h.backend.project(h.pid())["metadata"]})


def r_contract_sign(h, body):
    h.backend.participant_state(h.pid())["contractSignedAt"] = now_iso()
    return raw({})


def r_project_method(h, body):
    project = h.backend.project(h.pid())
    if "method" not in project:
        raise ApiError(404, "method_not_found", "The project has no published method.")
    return envelope(project["method"])


def r_completions(h, body):
    return envelope(h.backend.completions(h.pid()))


def r_notifications(h, body):
    payload, page = h.backend.notifications_page(h.pid(), int((body or {}).get("page", 0)))
    return 200, {"payload": payload, "page": page}


def r_viewed(h, body):
    h.backend.set_viewed(h.pid(), body["participantNotificationId"], body["viewedDate"])
    return envelope({})


def r_push_device(h, body):
    st = h.backend.participant_state(h.pid())
    device = {"deviceToken": body["deviceToken"], "deviceType": body["deviceType"]}
    if device not in st["pushDevices"]:
        st["pushDevices"].append(device)
    return envelope({})


def r_status(h, body):
    st = h.backend.participant_state(h.pid())
    st["status"].append({"receivedAt": now_iso(), **body})
    return envelope({})


def r_update_metadata(h, body):
    return raw(h.backend.data["updateMetadata"])


def r_device_support(h, body):
    return envelope(h.backend.data.get("garminDeviceSupport", {}))


def r_grant_url(kind, key, wrap):
    def route(h, body):
        pid = h.pid()
        state = secrets.token_urlsafe(16)
        h.backend.participant_state(pid)["grants"].append({"kind": kind, "state": state, "issuedAt": now_iso()})
        host = h.headers.get("Host", "127.0.0.1")
        url = f"http://{host}/oauth/{kind}?state={state}"
        return envelope({key: url}) if wrap else raw({key: url})
    return route


def r_store(field, wrap, as_list=True):
    def route(h, body):
        st = h.backend.participant_state(h.pid())
        items = body if (as_list and isinstance(body, list)) else [body]
        for item in items:
            st[field].append({"receivedAt": now_iso(), **item} if isinstance(item, dict) else item)
        return envelope({}) if wrap else raw({})
    return route


def r_record_submit(h, body):
    """Task records (TaskRecordUploadConfig) and the older stream/Garmin records share this path."""
    st = h.backend.participant_state(h.pid())
    for item in body if isinstance(body, list) else [body]:
        target = "taskRecords" if isinstance(item, dict) and "data" in item and "taskId" in item else "streamRecords"
        st[target].append(item)
    return envelope({})


def r_upload_url(h, body):
    pid = h.pid()
    key = f"{secrets.token_urlsafe(12)}/{urllib.parse.quote(body['fileName'], safe='')}"
    h.backend.state["uploads"][key] = {"participantId": pid, "fileType": body.get("fileType"),
                                       "filePath": body.get("filePath"), "fileName": body["fileName"]}
    host = h.headers.get("Host", "127.0.0.1")
    return envelope({"uploadPresignedUrl": f"http://{host}/uploads/{key}"})


def r_upload_index(h, body):
    pid = h.pid()
    uploaded = [u for k, u in h.backend.state["uploads"].items()
                if u["participantId"] == pid and body["url"].endswith("/uploads/" + k) and "storedAt" in u]
    if not uploaded:
        raise ApiError(400, "file_not_uploaded", "No file was uploaded to this URL.")
    h.backend.participant_state(pid)["uploadedFiles"].append({"receivedAt": now_iso(), **body})
    return raw({})


# The app's return link per grant kind (DexcomAuthUseCase.AUTH_URL).
RETURN_LINKS = {"dexcom": "sampleapp://dexcom/auth"}

ROUTES = {
    "v2/mobile/participant-authenticate": r_authenticate,
    "v1/mobile/participant-refresh-token-submit": r_refresh,
    "v1/mobile/participant-metadata-fetch": r_metadata,
    "v1/mobile/participant-contract-sign": r_contract_sign,
    "v1/mobile/participant-project-method-fetch": r_project_method,
    "v1/mobile/participant-task-completion-list-fetch": r_completions,
    "v1/mobile/participant-notification-list-fetch": r_notifications,
    "v1/mobile/participant-notification-set-viewed-date": r_viewed,
    "v1/mobile/participant-push-device-set": r_push_device,
    "v1/mobile/participant-status-update": r_status,
    "v1/mobile/force-update-metadata-fetch": r_update_metadata,
    "v1/mobile/garmin-device-support": r_device_support,
    "v1/mobile/participant-garmin-connect-grant-url-fetch": r_grant_url("garmin-connect", "url", True),
    "v1/mobile/participant-dexcom-grant-url-fetch": r_grant_url("dexcom", "dexcomGrantUrl", False),
    "v2/mobile/participant-record-submit": r_record_submit,
    "v2/mobile/participant-record-submit-garmin-bbi": r_store("garminBbiRecords", True, as_list=False),
    "v3/mobile/participant-garmin-data-chunk-submit": r_store("garminChunks", True),
    "v2/mobile/participant-garmin-device-query-event-list-submit": r_store("garminQueryEvents", True, as_list=False),
    "v3/mobile/participant-stream-data-submit": r_store("streamRecords", False),
    "v1/mobile/get_generic_file_upload_url": r_upload_url,
    "v1/mobile/submit_generic_file_uploaded_index": r_upload_index,
}


def main():
    ap = argparse.ArgumentParser(description="Stand-in study backend on 127.0.0.1")
    ap.add_argument("port", type=int)
    ap.add_argument("--data", default=os.path.join(HERE, "data.json"))
    ap.add_argument("--state", default=os.path.join(HERE, "state.json"))
    ap.add_argument("--access-ttl", type=int, default=3600, help="access token lifetime, seconds")
    ap.add_argument("--refresh-ttl", type=int, default=30 * 24 * 3600, help="refresh token lifetime, seconds")
    ap.add_argument("--max-items", type=int, help="refuse (413) a list body longer than this, noting it under 'refused'")
    args = ap.parse_args()
    Handler.backend = Backend(args.data, args.state, args.access_ttl, args.refresh_ttl)
    Handler.backend.max_items = args.max_items
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print(f"stub backend listening on http://127.0.0.1:{server.server_address[1]}/", flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
