/*
 * Stand-in for the LNCrawler API and site (outside servers, not reachable here): a local HTTP
 * server (the JDK's com.sun.net.httpserver) answering the paths LNCrawlerRepository requests, all
 * computed from the novels in novels.txt. The app's base-URL setting sends both hosts here.
 * Start: main(port [, data file]); tests construct LNCrawlerServer on port 0.
 */
package lncrawler

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Reads each non-blank line of the data file that does not start with # into a Novel by splitting
 * it on " | ", then starts an HttpServer that sends every request to handle. There the query
 * string is decoded into a map, route builds an Answer from the path segments (sitemap, search,
 * novel, source, chapter list or one chapter), and json turns the maps and lists into text; a path
 * that route does not match gets a 404. Cover and sitemap URLs are built from the request's Host
 * header, so they point back at this server. The server starts as soon as the object is built and
 * runs until stop is called.
 */
class LNCrawlerServer(data: File, address: InetSocketAddress) {

	class Source(val slug: String, val name: String, val chapters: Int, val preferred: Boolean)

	class Novel(f: List<String>) {
		val slug = f[0]
		val title = f[1]
		val rating = f[2].toDouble()
		val popularity = f[3].toInt()
		val added = f[4]
		val updated = f[5]
		val status = f[6]
		val authors = f[7].split(',')
		val tags = f[8].split(',')
		val sources = f[9].split(',').map {
			val (slug, name, n) = it.removePrefix("*").split(':')
			Source(slug, name, n.toInt(), it.startsWith("*"))
		}
		val synopsis = f[10]
	}

	val novels = data.readLines().filter { it.isNotBlank() && !it.startsWith("#") }
		.map { Novel(it.split(" | ").map(String::trim)) }

	/** When set, the API paths answer 503 and only the site (sitemap) works. */
	@Volatile
	var apiDown = false

	val server: HttpServer = HttpServer.create(address, 0).apply {
		createContext("/") { handle(it) }
		start()
	}

	val url get() = "http://${server.address.hostString}:${server.address.port}"

	fun stop() = server.stop(0)

	private class Answer(val code: Int, val body: String, val type: String = "application/json")

	private fun handle(ex: HttpExchange) {
		val q = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
			.associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
		val a = route(ex.requestURI.path.split('/').filter { it.isNotEmpty() }, q, "http://" + ex.requestHeaders.getFirst("Host"))
			?: Answer(404, json(mapOf("detail" to "Not found.")))
		val bytes = a.body.toByteArray()
		ex.responseHeaders.add("Content-Type", a.type + "; charset=utf-8")
		ex.sendResponseHeaders(a.code, bytes.size.toLong())
		ex.responseBody.use { it.write(bytes) }
	}

	private fun route(seg: List<String>, q: Map<String, String>, site: String): Answer? {
		if (seg == listOf("sitemap-novels.xml")) {
			val page = q["p"]?.toInt() ?: 1
			val locs = novels.drop((page - 1) * 1000).take(1000).joinToString("") { "<url><loc>$site/novels/${it.slug}/</loc></url>" }
			return Answer(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><urlset xmlns=\"http://www.sitemaps.org/schemas/sitemap/0.9\">$locs</urlset>", "application/xml")
		}
		if (seg.firstOrNull() != "novels") return null
		if (apiDown) return Answer(503, json(mapOf("detail" to "Service unavailable.")))
		if (seg.size == 2 && seg[1] == "search") return Answer(200, json(search(q, site)))
		val novel = novels.find { it.slug == seg.getOrNull(1) } ?: return null
		if (seg.size == 2) {
			return Answer(200, json(mapOf(
				"title" to novel.title, "slug" to novel.slug, "avg_rating" to novel.rating,
				"prefered_source" to novel.sources.find { it.preferred }?.let { source(novel, it, site) },
				"sources" to novel.sources.map { source(novel, it, site) },
			)))
		}
		val src = novel.sources.find { it.slug == seg[2] } ?: return null
		val page = q["page"]?.toInt() ?: 1
		val size = q["page_size"]?.toInt() ?: 100
		return when {
			seg.size == 3 -> Answer(200, json(source(novel, src, site) + mapOf(
				"title" to novel.title, "synopsis" to "<p>${novel.synopsis}</p><p>Source: ${src.name}</p>", "status" to novel.status,
			)))
			seg.size == 4 && seg[3] == "chapters" -> Answer(200, json(mapOf(
				"count" to src.chapters, "total_pages" to (src.chapters + size - 1) / size,
				"chapters" to ((page - 1) * size + 1..minOf(page * size, src.chapters)).map {
					mapOf("chapter_id" to it, "title" to chapterTitle(novel, it), "volume" to (it - 1) / 100 + 1)
				},
			)))
			seg.size == 5 && seg[3] == "chapter" -> seg[4].toIntOrNull()?.takeIf { it in 1..src.chapters }?.let {
				Answer(200, json(mapOf(
					"chapter_id" to it, "title" to chapterTitle(novel, it),
					"body" to "<h3>${chapterTitle(novel, it)}</h3><script>track('$it')</script><p>${novel.synopsis}</p>" +
						"<style>p { color: red; }</style><p>Page $it of ${src.chapters} from ${src.name}.</p><iframe src=\"/ads/$it\"></iframe>",
				)))
			}
			else -> null
		}
	}

	private fun search(q: Map<String, String>, site: String): Map<String, Any?> {
		val query = q["query"].orEmpty()
		val key: (Novel) -> Comparable<*> = when (q["sort_by"]) {
			"last_updated" -> Novel::updated
			"date_added" -> Novel::added
			"rating" -> Novel::rating
			"title" -> Novel::title
			else -> Novel::popularity
		}
		val found = novels.filter { it.title.contains(query, ignoreCase = true) }.sortedWith(compareBy(key))
			.let { if (q["sort_order"] == "desc") it.reversed() else it }
		val page = q["page"]?.toInt() ?: 1
		val size = q["page_size"]?.toInt() ?: 20
		return mapOf(
			"count" to found.size, "total_pages" to (found.size + size - 1) / size,
			"results" to found.drop((page - 1) * size).take(size).map { n ->
				mapOf(
					"title" to n.title, "slug" to n.slug, "avg_rating" to n.rating,
					"prefered_source" to n.sources.find { it.preferred }?.let { source(n, it, site) },
				)
			},
		)
	}

	private fun source(n: Novel, s: Source, site: String) = mapOf(
		"source_slug" to s.slug, "source_name" to s.name, "chapters_count" to s.chapters,
		"cover_url" to "$site/covers/${n.slug}-${s.slug}.jpg", "cover_min_url" to "$site/covers/${n.slug}-${s.slug}-min.jpg",
		"authors" to n.authors, "tags" to n.tags,
	)

	private fun chapterTitle(n: Novel, i: Int) = "Chapter $i: ${n.title}, part $i"

	private fun json(v: Any?): String = when (v) {
		null, is Number, is Boolean -> v.toString()
		is Map<*, *> -> v.entries.joinToString(",", "{", "}") { json(it.key.toString()) + ":" + json(it.value) }
		is List<*> -> v.joinToString(",", "[", "]") { json(it) }
		else -> v.toString().fold(StringBuilder("\"")) { b, c ->
			if (c == '"' || c == '\\' || c < ' ') b.append("\\u%04x".format(c.code)) else b.append(c)
		}.append('"').toString()
	}
}

/** Starts the stand-in on the loopback address: args are the port (0: any free one) and the data file. */
fun main(args: Array<String>) {
	val port = args.getOrElse(0) { "0" }.toInt()
	val server = LNCrawlerServer(File(args.getOrElse(1) { "stubs/lncrawler/novels.txt" }), InetSocketAddress(InetAddress.getLoopbackAddress(), port))
	println("LNCrawler stand-in at ${server.url}")
}
