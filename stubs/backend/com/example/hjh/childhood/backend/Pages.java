package com.example.hjh.childhood.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * The web pages the app opens from AppConfig (served under page/): the growth book and template
 * viewer (growth.html, template.html), the page editor (editor.html, page.html), the print plans
 * (plan.html) and the menu's page (web.html, also the find list's articles); the pictures and tunes
 * the reference data points at (page/art/NAME.png, page/art/NAME.wav), drawn here; and the
 * api/Finder route.
 */
class Pages {

    static void register(Backend b) {
        b.routes.put("api/Finder/GetList", r -> {
            r.user();
            return ref(b, "finder");
        });
    }

    /** Reference data of data.json under key, "{base}" in it being this server's root. */
    static JsonArray ref(Backend b, String key) {
        return new JsonParser().parse(b.data.get(key).toString().replace("{base}", b.baseUrl)).getAsJsonArray();
    }

    static String type(String path) {
        return path.endsWith(".png") ? "image/png" : path.endsWith(".wav") ? "audio/wav" : "text/html; charset=utf-8";
    }

    /** The page or art called name (query: the URL's query), or null when there is none. */
    static byte[] get(Backend b, String name, String query) throws IOException {
        switch (name) {
            case "growth.html":
            case "template.html":
                return VIEWER.getBytes(StandardCharsets.UTF_8);
            case "editor.html":
            case "page.html":
                return EDITOR.getBytes(StandardCharsets.UTF_8);
            case "plan.html":
                return plans(b).getBytes(StandardCharsets.UTF_8);
            case "web.html":
                return web(b, query == null ? "" : query.replace("id=", "")).getBytes(StandardCharsets.UTF_8);
            default:
                return name.startsWith("art/") && name.endsWith(".png") ? picture(name) : name.startsWith("art/") && name.endsWith(".wav") ? tune(name) : null;
        }
    }

    private static String plans(Backend b) {
        StringBuilder html = new StringBuilder(HEAD).append("<h3>冲印方案</h3>");
        for (JsonElement e : ref(b, "printSizes")) {
            JsonObject s = e.getAsJsonObject();
            html.append("<div class=\"row\"><img src=\"").append(s.get("printStyleImg").getAsString()).append("\"><div><b>")
                    .append(s.get("printStyle").getAsString()).append("</b><p>").append(s.get("category").getAsInt() == 0 ? "打印成长册" : "打印照片")
                    .append("</p><p class=\"price\">￥").append(s.get("prices").getAsDouble()).append("</p></div></div>");
        }
        return html.append("<p>运费 ￥").append(b.data.get("postPrice").getAsDouble()).append("</p></body></html>").toString();
    }

    /** The find list's article id, or the list itself. */
    private static String web(Backend b, String id) {
        StringBuilder html = new StringBuilder(HEAD);
        for (JsonElement e : ref(b, "finder")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("id").getAsString().equals(id)) {
                return html.append("<h3>").append(f.get("title").getAsString()).append("</h3><p>").append(f.get("lastDatetime").getAsString())
                        .append("</p><img class=\"wide\" src=\"").append(f.get("image").getAsString()).append("\"><p>")
                        .append(f.get("content").getAsString()).append("</p></body></html>").toString();
            }
            html.append("<a class=\"row\" href=\"").append(f.get("url").getAsString()).append("\"><img src=\"").append(f.get("image").getAsString())
                    .append("\"><div><b>").append(f.get("title").getAsString()).append("</b><p>").append(f.get("lastSubTitle").getAsString()).append("</p></div></a>");
        }
        return html.append("</body></html>").toString();
    }

    /** A picture in a colour of its own name. */
    private static byte[] picture(String name) throws IOException {
        BufferedImage image = new BufferedImage(360, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x808080 | name.hashCode() & 0x7f7f7f));
        g.fillRect(0, 0, 360, 480);
        g.setColor(Color.WHITE);
        g.fillOval(120, 180, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Three seconds of a tone of its own name. */
    private static byte[] tune(String name) throws IOException {
        byte[] pcm = new byte[8000 * 3 * 2];
        double pitch = 220 + (name.hashCode() & 0xff);
        for (int i = 0; i < pcm.length / 2; i++) {
            short s = (short) (3000 * Math.sin(2 * Math.PI * pitch * i / 8000));
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), new AudioFormat(8000, 16, 1, true, false), pcm.length / 2),
                AudioFileFormat.Type.WAVE, out);
        return out.toByteArray();
    }

    private static final String HEAD = """
            <!DOCTYPE html>
            <html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width,initial-scale=1">
            <style>
            body{margin:0;padding:0 12px;font-family:sans-serif;color:#333}
            .row{display:flex;padding:10px 0;border-bottom:1px solid #eee;color:#333;text-decoration:none}
            .row img{width:72px;height:72px;object-fit:cover;margin-right:12px}
            .row p{margin:4px 0;color:#888}
            .price{color:#ff9900!important}
            .wide{width:100%}
            </style></head><body>
            """;

    /** The book or template pages, one under another, with the book's music. */
    private static final String VIEWER = """
            <!DOCTYPE html>
            <html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width,initial-scale=1">
            <style>
            body{margin:0;background:#eee;font-family:sans-serif}
            .page{position:relative;width:100vw;height:133vw;overflow:hidden;background:#fff;margin-bottom:8px}
            .page img,.page span,.page video,.page audio{position:absolute}
            .page span{white-space:pre-wrap}
            .empty{background:#f3f3f3;border:1px dashed #bbb}
            #note{padding:20px;color:#888;text-align:center}
            </style></head>
            <body><audio id="player" loop></audio><div id="note">加载中…</div><div id="book"></div>
            <script>
            var token, player = document.getElementById('player'), note = document.getElementById('note'), book = document.getElementById('book');
            function api(path) {
              return fetch('/api/' + path, {headers: {'Authorization': token}}).then(function (r) { return r.json(); });
            }
            function show(r) {
              if (!r.isSuccess) { note.textContent = r.msg; return; }
              note.style.display = 'none';
              if (r.data.bgMusic) player.src = r.data.bgMusic;
              book.innerHTML = r.data.pages.map(function (p) { return '<div class="page">' + p.htmlContens + '</div>'; }).join('');
              [].forEach.call(book.querySelectorAll('img'), function (i) { if (!i.getAttribute('src')) i.className = 'empty'; });
            }
            function getGrowthPages(t, id) { token = t; api('GrowthAlbum/GetGrowthPages?ID=' + encodeURIComponent(id)).then(show); }
            function getTempPages(t, id) { token = t; api('GrowthAlbum/GetTempPages?TmplID=' + encodeURIComponent(id)).then(show); }
            function audioAutoPlay(id) { var a = document.getElementById(id); a.autoplay = true; if (a.getAttribute('src')) a.play().catch(function () {}); }
            // a page's video plays in the app's player meanwhile
            function audioPlaying(x) { player.pause(); }
            function audioEnded() { if (player.getAttribute('src')) player.play().catch(function () {}); }
            function videoPlay(id) { var v = document.getElementById(id); if (v) v.pause(); }
            book.onclick = function (e) {
              var v = e.target;
              if (v.tagName == 'VIDEO' && window.childhood) {
                e.preventDefault();
                childhood.showMsg(JSON.stringify({dom: 'cmp', tag: 'VIDEO', id: v.id, videoUrl: v.getAttribute('src')}));
              }
            };
            </script></body></html>
            """;

    /**
     * One page being edited. A tap on an element tells the app {dom:"cmp", tag, id, newdiv (0 a
     * template's, 1 added, 2 a sticker), txt, videoUrl, audioUrl}, a tap beside them {dom:"page"};
     * the selected element follows the finger.
     */
    private static final String EDITOR = """
            <!DOCTYPE html>
            <html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width,initial-scale=1">
            <style>
            body{margin:0;background:#eee;font-family:sans-serif}
            #page{position:relative;width:100vw;height:133vw;overflow:hidden;background:#fff}
            #page img,#page span,#page video,#page audio{position:absolute}
            #page span{white-space:pre-wrap;min-width:2em}
            .empty{background:#f3f3f3;border:1px dashed #bbb}
            .sel{outline:2px dashed #ff9900}
            .anim>*{animation:fade .8s}
            @keyframes fade{from{opacity:0;transform:scale(.9)}to{opacity:1}}
            </style></head>
            <body><div id="page"></div>
            <script>
            var token, pageId, sel, page = document.getElementById('page');
            function api(path, form) {
              var init = {headers: {'Authorization': token}};
              if (form) { init.method = 'POST'; init.body = form; }
              return fetch('/api/' + path, init).then(function (r) { return r.json(); });
            }
            function byId(id) { return document.getElementById(id); }
            function tell(o) { if (window.childhood) childhood.showMsg(JSON.stringify(o)); }
            function getMakeGrowthPage(t, id) {
              token = t; pageId = id;
              api('GrowthAlbum/GetMakePage?ID=' + encodeURIComponent(id)).then(function (r) { if (r.isSuccess) page.innerHTML = r.data.htmlContens; });
            }
            function getTempPage(t, id, num) {
              token = t;
              api('GrowthAlbum/GetTempPages?TmplID=' + encodeURIComponent(id)).then(function (r) {
                if (r.isSuccess && r.data.pages[num - 1]) page.innerHTML = r.data.pages[num - 1].htmlContens;
              });
            }
            function getPage() { if (sel) sel.classList.remove('sel'); return page.innerHTML; }
            function savePage() { var html = getPage(); if (pageId) api('GrowthAlbum/SavePage', new URLSearchParams({ID: pageId, Html: html})); return 'ok'; }
            function fillUpImg() { [].forEach.call(page.querySelectorAll('img'), function (i) { if (!i.getAttribute('src')) i.classList.add('empty'); }); }
            function addAnimation() { page.classList.remove('anim'); void page.offsetWidth; page.classList.add('anim'); }
            function place(tag, newdiv) {
              var e = document.createElement(tag);
              e.id = 'n' + Date.now(); e.setAttribute('data-newdiv', newdiv); e.style.left = '25%'; e.style.top = '35%';
              page.appendChild(e);
              return e;
            }
            function addImage(url, id) { var e = id ? byId(id) : place('img', 1); e.src = url; e.classList.remove('empty'); if (!id) e.style.width = '50%'; }
            function addSticker(url, id) { var e = id ? byId(id) : place('img', 2); e.src = url; if (!id) e.style.width = '22%'; }
            function addText(txt, id) { (id ? byId(id) : place('span', 1)).textContent = txt; }
            function addAudio(url, len) { audioDelete(); var e = place('audio', 1); e.src = url; e.controls = true; e.title = len + '"'; e.style.left = '5%'; e.style.top = '88%'; }
            function audioDelete() { [].forEach.call(page.querySelectorAll('audio'), function (e) { e.remove(); }); }
            function addVideo(url, cover) { videoDelete(); var e = place('video', 1); e.src = url; e.poster = cover; e.style.width = '60%'; }
            function videoDelete() { [].forEach.call(page.querySelectorAll('video'), function (e) { e.remove(); }); }
            function detItemObj(tag, id) { var e = byId(id); if (e) e.remove(); sel = null; }
            function rotate90(id) { var e = byId(id), d = ((+e.getAttribute('data-rot') || 0) + 90) % 360; e.setAttribute('data-rot', d); e.style.transform = 'rotate(' + d + 'deg)'; }
            function changeTextColor(id, c) { byId(id).style.color = c; }
            function changeAlign(id, h, v) { var e = byId(id); e.style.textAlign = h; if (v) e.style.verticalAlign = v; }
            page.onclick = function (e) {
              if (sel) sel.classList.remove('sel');
              sel = e.target === page ? null : e.target;
              if (!sel) { tell({dom: 'page'}); return; }
              sel.classList.add('sel');
              tell({dom: 'cmp', tag: sel.tagName, id: sel.id, newdiv: +(sel.getAttribute('data-newdiv') || 0), txt: sel.textContent,
                    videoUrl: sel.tagName == 'VIDEO' ? sel.getAttribute('src') : '', audioUrl: sel.tagName == 'AUDIO' ? sel.getAttribute('src') : ''});
            };
            page.addEventListener('touchmove', function (e) {
              if (!sel) return;
              var r = page.getBoundingClientRect(), t = e.touches[0];
              sel.style.left = (t.clientX - r.left) / r.width * 100 + '%';
              sel.style.top = (t.clientY - r.top) / r.height * 100 + '%';
              e.preventDefault();
            }, {passive: false});
            </script></body></html>
            """;
}
