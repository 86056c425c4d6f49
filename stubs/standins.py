#!/usr/bin/env python3
"""Stand-in for the four hosts the program talks to: the Hue bridge, the Sonos HTTP API, the led
machine (LED matrix) and openHAB. They are devices and servers that command other machines, so none
of them is rebuilt: this plain server keeps what it is sent and serves it back, and prints each
body the led machine is sent, one line each. All four answer on one port: python3 standins.py [port]

  Hue       GET api/<key>/lights, api/<key>/lights/<id>, api/<key>/sensors/<id>
            PUT api/<key>/lights/<id>/state   (JSON; the fields sent are stored)
  Sonos     GET huiskamer/state, PUT huiskamer/state   (JSON with currentTrack {artist, title})
  led       POST matrix, display, displaySolar (printed); GET roomstats
  openHAB   GET rest/items/<name>, PUT rest/items/<name>/state   (the new state as plain text)
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer


def light(name, on):
    return {"name": name, "type": "Extended color light",
            "state": {"on": on, "bri": 254, "hue": 8418, "sat": 140, "ct": 366, "alert": "none",
                      "colormode": "hs", "reachable": True, "xy": [0.4573, 0.41]}}


lights = {"4": light("Voordeur lamp", False), "10": light("Alarm lamp", True),
          "14": light("Zijkant lamp", False)}
sensors = {"25": {"name": "Buiten temperatuur", "type": "ZLLTemperature",
                  "state": {"temperature": 1875, "lastupdated": "2026-12-12T06:00:00"}}}
sonos = {"currentTrack": {"artist": "Herman Brood", "title": "Saturday Night"}}
items = {"ActualProduction": "1.234kW", "NettoUsage": "10.5"}
roomstats = {"id": 1, "temperature": 21.5, "pressure": 1013.4}


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body=None):
        data = json.dumps(body).encode() if body is not None else b""
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def body(self):
        return self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode()

    def parts(self):
        return [p for p in self.path.split("?")[0].split("/") if p]

    def do_GET(self):
        p = self.parts()
        if len(p) == 3 and p[0] == "api" and p[2] == "lights":
            return self.send(200, lights)
        if len(p) == 4 and p[0] == "api" and p[2] == "lights" and p[3] in lights:
            return self.send(200, lights[p[3]])
        if len(p) == 4 and p[0] == "api" and p[2] == "sensors" and p[3] in sensors:
            return self.send(200, sensors[p[3]])
        if p == ["huiskamer", "state"]:
            return self.send(200, sonos)
        if p == ["roomstats"]:
            return self.send(200, roomstats)
        if len(p) == 3 and p[:2] == ["rest", "items"] and p[2] in items:
            return self.send(200, {"link": "http://%s/rest/items/%s" % (self.headers.get("Host"), p[2]),
                                   "name": p[2], "state": items[p[2]]})
        self.send(404, {"error": "not found"})

    def do_PUT(self):
        p = self.parts()
        if len(p) == 5 and p[0] == "api" and p[2] == "lights" and p[3] in lights and p[4] == "state":
            changes = json.loads(self.body())
            lights[p[3]]["state"].update(changes)
            print("hue lamp %s: %s" % (p[3], json.dumps(changes)), flush=True)
            return self.send(200, [{"success": {"/lights/%s/state/%s" % (p[3], k): v}} for k, v in changes.items()])
        if p == ["huiskamer", "state"]:
            sonos.update(json.loads(self.body()))
            return self.send(200, sonos)
        if len(p) == 4 and p[:2] == ["rest", "items"] and p[3] == "state":
            items[p[2]] = self.body().strip()
            return self.send(202)
        self.send(404, {"error": "not found"})

    def do_POST(self):
        p = self.parts()
        if len(p) == 1 and p[0] in ("matrix", "display", "displaySolar"):
            print("ledmachine %s: %s" % (p[0], self.body()), flush=True)
            return self.send(200)
        self.send(404, {"error": "not found"})

    def log_message(self, format, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8000
    print("Stand-ins for Hue, Sonos, led machine and openHAB on http://127.0.0.1:%d/" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
