#!/usr/bin/env python3
"""Stub server standing in for the app's outside services, on this machine only.

Storage (Firebase Storage stand-in): PUT /storage/<path> stores the body, GET serves it back.
News (news API stand-in): GET /news/top-headlines answers news.json; GET /news/article/<n> a page.
Images: GET /images/<name>.png a generated picture (news images, profile photos).
Watson Assistant v1: POST /assistant/v1/workspaces/<id>/message?version=... answers from
workspace.json by matching the input's words to the intents' examples.
Usage: python3 stubs/server.py [port]   (default 8089, address 127.0.0.1)
"""
import json, mimetypes, os, re, struct, sys, threading, uuid, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
FILES = {}  # storage path -> (bytes, content type)
LOCK = threading.Lock()
STOP = {"a", "an", "the", "i", "am", "is", "are", "my", "me", "to", "of", "in", "and", "have", "has",
        "it", "do", "can", "you", "please", "with", "for", "be", "there", "what", "how"}


def load(name):
    with open(os.path.join(HERE, name), encoding="utf-8") as f:
        return json.load(f)


def words(text):
    out = set()
    for w in re.findall(r"[a-z]+", (text or "").lower()):
        if w not in STOP:
            out.add(w[:-1] if len(w) > 4 and w.endswith("s") else w)
    return out


def match(text, workspace):
    """Best intent and confidence: share of an example's words found in the input."""
    said, best, score = words(text), None, 0.0
    for intent in workspace["intents"]:
        for example in intent["examples"]:
            ex = words(example)
            s = len(said & ex) / len(ex) if ex else 0.0
            if s > score:
                best, score = intent, s
    return (best, score) if score >= 0.5 else (None, 0.0)


def png(name, size=64):
    rgb = bytes(((zlib.crc32(name.encode()) >> s) & 0x7F) + 0x60 for s in (0, 8, 16))
    raw = b"".join(b"\x00" + rgb * size for _ in range(size))
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, *args):
        pass

    def reply(self, code, body=b"", ctype="text/plain; charset=utf-8"):
        if isinstance(body, str):
            body = body.encode("utf-8")
        elif not isinstance(body, bytes):
            body, ctype = json.dumps(body).encode("utf-8"), "application/json"
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def body(self):
        if "chunked" in (self.headers.get("Transfer-Encoding") or "").lower():
            data = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                data += self.rfile.read(size)
                self.rfile.readline()
                if size == 0:
                    return data
        return self.rfile.read(int(self.headers.get("Content-Length") or 0))

    def do_HEAD(self):
        self.do_GET()

    def do_GET(self):
        url = urlsplit(self.path)
        path = unquote(url.path)
        if path == "/":
            self.reply(200, "ok")
        elif path.startswith("/storage/"):
            with LOCK:
                found = FILES.get(path[len("/storage/"):])
            self.reply(200, *found) if found else self.reply(404, "not found")
        elif path == "/news/top-headlines":
            host = "%s:%d" % self.server.server_address[:2]
            with open(os.path.join(HERE, "news.json"), encoding="utf-8") as f:
                self.reply(200, f.read().replace("127.0.0.1:8089", host), "application/json")
        elif path.startswith("/news/article/"):
            self.reply(200, "<html><body><h1>Health news</h1><p>Article %s.</p></body></html>"
                       % path.rsplit("/", 1)[-1], "text/html; charset=utf-8")
        elif path.startswith("/images/"):
            self.reply(200, png(path), "image/png")
        else:
            self.reply(404, "not found")

    def do_PUT(self):
        path = unquote(urlsplit(self.path).path)
        if not path.startswith("/storage/") or len(path) <= len("/storage/"):
            return self.reply(404, "not found")
        name, data = path[len("/storage/"):], self.body()
        ctype = self.headers.get("Content-Type") or mimetypes.guess_type(name)[0] or "application/octet-stream"
        with LOCK:
            FILES[name] = (data, ctype)
        self.reply(200, {"name": name, "size": len(data), "contentType": ctype})

    def do_POST(self):
        url = urlsplit(self.path)
        m = re.fullmatch(r"/assistant/v1/workspaces/([^/]+)/message", url.path)
        if not m:
            return self.reply(404, "not found")
        if "version=" not in url.query:
            return self.reply(400, {"error": "Missing required query parameter `version`", "code": 400})
        try:
            request = json.loads(self.body() or b"{}")
        except ValueError:
            return self.reply(400, {"error": "Invalid JSON input", "code": 400})
        workspace = load("workspace.json")
        text = ((request.get("input") or {}).get("text") or "").strip()
        context = dict(request.get("context") or {})
        context.setdefault("conversation_id", str(uuid.uuid4()))
        system = dict(context.get("system") or {})
        turn = int(system.get("dialog_turn_counter", 0)) + 1
        system.update(initialized=True, dialog_stack=[{"dialog_node": "root"}],
                      dialog_turn_counter=turn, dialog_request_counter=turn)
        context["system"] = system
        intent, confidence = match(text, workspace)
        if intent:
            answer, intents, node = intent["answer"], [{"intent": intent["intent"], "confidence": confidence}], intent["intent"]
        elif not text:
            answer, intents, node = workspace["welcome"], [], "welcome"
        else:
            answer, intents, node = workspace["fallback"], [], "anything_else"
        self.reply(200, {"input": {"text": text}, "intents": intents, "entities": [], "alternate_intents": False,
                         "context": context,
                         "output": {"text": [answer], "generic": [{"response_type": "text", "text": answer}],
                                    "nodes_visited": [node], "log_messages": []}})


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    server.daemon_threads = True
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
