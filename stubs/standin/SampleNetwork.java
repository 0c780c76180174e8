/*
 * Part of the stand-in server (see StandInServer): a small sample transport network (three towns, their
 * stops, three lines with their stop sequences, bike stations, car parks, places and streets) and the
 * answers built from it for the network database: the plist that describes the database, the gzip'd
 * SQLite reference database (schema of the operator's export) and the zipped SQL patch.
 */
package standin;

import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The register method serves three things: the database description, the gzip'd database and the
 * zipped patch. The description and the download both rebuild the SQLite file on each request, so
 * a change to networkVersion shows in both. The database method writes the tables to a fresh
 * temporary file, adds the boards' stations through Boards.insert, reads the file back and deletes
 * it; it is synchronized, so only one build runs at a time. Each line gets two directions:
 * direction 1 follows the listed stop order and direction 2 reverses it. Each direction is named
 * after its final stop, and its first stop is flagged as head. The patch rewrites only the line
 * names, line numbers and direction-1 names. The phonetic method strips accents, punctuation and
 * word-initial h, then joins each word's Soundex code after a space.
 */
public final class SampleNetwork {

	public static final String NETWORK_ID = "VILLE";
	public static final String NETWORK_FORMAT = "1";
	/** The network version the server publishes; a test may change it to make the app ask for a patch. */
	public static volatile String networkVersion = "1.0";

	/** Place categories, as the app's integer resources category_place_* name them. */
	public static final int CATEGORY_BIKESTATION = 4, CATEGORY_PARKANDRIDE = 16, CATEGORY_POI = 11, CATEGORY_TRAINSTATION = 10,
			CATEGORY_AIRPORT = 10;

	/** Towns: id, name, INSEE code. */
	public static final Object[][] CITIES = {
			{ 1, "Villeneuve", "99001" },
			{ 2, "Saint-Martin", "99002" },
			{ 3, "Beaulieu", "99003" } };

	/** Stops: id (logical = physical), town, name, latitude, longitude. */
	public static final Object[][] STOPS = {
			{ 101, 1, "Gare Centrale", 45.7600, 4.8600 },
			{ 102, 1, "Hotel de Ville", 45.7640, 4.8350 },
			{ 103, 1, "Place des Arts", 45.7700, 4.8450 },
			{ 104, 1, "Universite", 45.7800, 4.8700 },
			{ 105, 3, "Parc Nord", 45.7900, 4.8800 },
			{ 106, 2, "Saint-Martin Centre", 45.7450, 4.9000 },
			{ 107, 2, "Aeroport", 45.7250, 5.0800 } };

	/** Lines: id, transport mode (1 bus, 2 metro, 5 tram), number, name, stops in order (direction 1). */
	public static final Object[][] LINES = {
			{ 10, 5, "T1", "Gare Centrale - Parc Nord", new int[] { 101, 103, 104, 105 } },
			{ 11, 1, "12", "Hotel de Ville - Aeroport", new int[] { 102, 101, 106, 107 } },
			{ 12, 2, "A", "Hotel de Ville - Universite", new int[] { 102, 103, 104 } } };

	/** Places: id, town, name, latitude, longitude, import id (availability reference), category. */
	public static final Object[][] PLACES = {
			{ 901, 1, "Station velo Gare", 45.7605, 4.8610, "12", CATEGORY_BIKESTATION },
			{ 902, 1, "Station velo Arts", 45.7702, 4.8440, "13", CATEGORY_BIKESTATION },
			{ 903, 3, "Station velo Parc", 45.7895, 4.8790, "14", CATEGORY_BIKESTATION },
			{ 911, 3, "Parc relais Nord", 45.7910, 4.8820, "3", CATEGORY_PARKANDRIDE },
			{ 912, 2, "Parc relais Saint-Martin", 45.7440, 4.9010, "4", CATEGORY_PARKANDRIDE },
			{ 921, 1, "Mairie", 45.7642, 4.8355, "POI-1", CATEGORY_POI },
			{ 922, 1, "Musee des Beaux-Arts", 45.7698, 4.8460, "POI-2", CATEGORY_POI },
			{ 931, 1, "Gare Centrale SNCF", 45.7598, 4.8605, "87001", CATEGORY_TRAINSTATION },
			{ 941, 2, "Aeroport Saint-Martin", 45.7252, 5.0810, "LYS", CATEGORY_AIRPORT } };

	/** Streets: id, town, name, first and last number, start and end points (lat, lon). */
	public static final Object[][] STREETS = {
			{ 7001, 1, "Rue de la Republique", 1, 99, 45.7600, 4.8350, 45.7700, 4.8360 },
			{ 7002, 1, "Avenue Jean Jaures", 1, 150, 45.7500, 4.8400, 45.7650, 4.8500 },
			{ 7003, 2, "Rue Victor Hugo", 1, 60, 45.7440, 4.8950, 45.7470, 4.9050 },
			{ 7004, 3, "Chemin du Parc", 1, 40, 45.7880, 4.8750, 45.7920, 4.8820 } };

	private SampleNetwork() {
	}

	static void register() {
		StandInServer.route("/xml_db.plist", new StandInServer.Route() {
			@Override
			public StandInServer.Answer answer(StandInServer.Request request) throws Exception {
				byte[] database = gzip(database());
				return StandInServer.Answer.text("text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
						+ "<plist version=\"1.0\"><dict><key>Databases</key><array><dict>\n"
						+ "<key>NetworkID</key><string>" + NETWORK_ID + "</string>\n"
						+ "<key>NetworkFormat</key><string>" + NETWORK_FORMAT + "</string>\n"
						+ "<key>NetworkVersion</key><string>" + networkVersion + "</string>\n"
						+ "<key>Size</key><integer>" + database.length + "</integer>\n"
						+ "<key>Urls</key><array><string>" + StandInServer.BASE + "/network/reference.gz</string></array>\n"
						+ "</dict></array></dict></plist>\n");
			}
		});
		StandInServer.route("/network/reference.gz", new StandInServer.Route() {
			@Override
			public StandInServer.Answer answer(StandInServer.Request request) throws Exception {
				return StandInServer.Answer.bytes("application/octet-stream", gzip(database()));
			}
		});
		StandInServer.route("/patch_db", new StandInServer.Route() {
			@Override
			public StandInServer.Answer answer(StandInServer.Request request) throws Exception {
				return StandInServer.Answer.bytes("application/zip", patch(request.param("version", "")));
			}
		});
	}

	/** The reference database, as the operator exports it, built from the sample network. */
	static synchronized byte[] database() throws IOException {
		File file = File.createTempFile("reference", ".sqlite");
		file.delete();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		try {
			db.execSQL("CREATE TABLE DBINFO (NETWORK_ID TEXT, NETWORK_VERSION TEXT, NETWORK_FORMAT TEXT)");
			db.execSQL("CREATE TABLE RESEAU (RESNO INTEGER PRIMARY KEY, RESNOM TEXT, PICTO BLOB)");
			db.execSQL("CREATE TABLE TRANSPORTEUR (TRANO INTEGER PRIMARY KEY, TRANOM TEXT, PICTO BLOB)");
			db.execSQL("CREATE TABLE MODETRANSPORT (MOTNO INTEGER PRIMARY KEY, MOTLIB TEXT, MOTDESIGNATION TEXT)");
			db.execSQL("CREATE TABLE LIGNE (LIGNO INTEGER PRIMARY KEY, RESNO INTEGER, MOTNO INTEGER, TRANO INTEGER, LIGNOMCOMMERCIAL TEXT, LIGNUMCOMMERCIAL TEXT, PICTO BLOB, PLAN_URL TEXT)");
			db.execSQL("CREATE TABLE LIGNE_SENS (LIGNO INTEGER, SENS INTEGER, LIBELLE TEXT)");
			db.execSQL("CREATE TABLE LIGNEARRET (LIGNO INTEGER, PTANO INTEGER, ALIORDRE INTEGER, SENS INTEGER, ALITETELIGNE INTEGER)");
			db.execSQL("CREATE TABLE COMMUNE (COM_ID INTEGER PRIMARY KEY, COM_LIBELLE TEXT, COM_CODEINSEE TEXT, PhoneticString TEXT)");
			db.execSQL("CREATE TABLE ARRETLOGIQUE (ALNO INTEGER PRIMARY KEY, ALNOM TEXT, PhoneticString TEXT)");
			db.execSQL("CREATE TABLE POINTARRET (PTANO INTEGER PRIMARY KEY, COMIDENT INTEGER, ALNO INTEGER, TRANO INTEGER, PTANOM TEXT, LATITUDE TEXT, LONGITUDE TEXT, PTAVIRTUEL INTEGER)");
			db.execSQL("CREATE TABLE LIEUPUBLIC (LP_ID INTEGER PRIMARY KEY, LP_COM_ID INTEGER, LP_LIBELLE TEXT, LATITUDE TEXT, LONGITUDE TEXT, LP_IMPORT_ID TEXT, PhoneticString TEXT)");
			db.execSQL("CREATE TABLE LIEUPUBLIC_CATEGORIE (LP_ID INTEGER, CATIDENTIFIANT INTEGER)");
			db.execSQL("CREATE TABLE VOIRIE (VOIE_ID INTEGER PRIMARY KEY, VOIE_LIBELLE TEXT, VOIE_COM_ID INTEGER, VOIE_BORNE_DEB INTEGER, VOIE_BORNE_FIN INTEGER, PhoneticString TEXT)");
			db.execSQL("INSERT INTO DBINFO VALUES (?,?,?)", new Object[] { NETWORK_ID, networkVersion, NETWORK_FORMAT });
			db.execSQL("INSERT INTO RESEAU VALUES (1, ?, NULL)", new Object[] { NETWORK_ID });
			db.execSQL("INSERT INTO TRANSPORTEUR VALUES (1, 'Transports de Villeneuve', NULL)");
			db.execSQL("INSERT INTO MODETRANSPORT VALUES (1,'BUS','Bus'),(2,'METRO','Metro'),(5,'TRAM','Tramway')");
			for (Object[] city : CITIES) {
				db.execSQL("INSERT INTO COMMUNE VALUES (?,?,?,?)", new Object[] { city[0], city[1], city[2], phonetic((String) city[1]) });
			}
			for (Object[] stop : STOPS) {
				db.execSQL("INSERT INTO ARRETLOGIQUE VALUES (?,?,?)", new Object[] { stop[0], stop[2], phonetic((String) stop[2]) });
				db.execSQL("INSERT INTO POINTARRET VALUES (?,?,?,1,?,?,?,0)", new Object[] { stop[0], stop[1], stop[0], stop[2],
						String.valueOf(stop[3]), String.valueOf(stop[4]) });
			}
			Boards.insert(db);
			for (Object[] line : LINES) {
				int[] stops = (int[]) line[4];
				db.execSQL("INSERT INTO LIGNE VALUES (?,1,?,1,?,?,NULL,NULL)", new Object[] { line[0], line[1], line[3], line[2] });
				db.execSQL("INSERT INTO LIGNE_SENS VALUES (?,1,?)", new Object[] { line[0], stopName(stops[stops.length - 1]) });
				db.execSQL("INSERT INTO LIGNE_SENS VALUES (?,2,?)", new Object[] { line[0], stopName(stops[0]) });
				for (int i = 0; i < stops.length; i++) {
					db.execSQL("INSERT INTO LIGNEARRET VALUES (?,?,?,1,?)", new Object[] { line[0], stops[i], i + 1, i == 0 ? 1 : 0 });
					db.execSQL("INSERT INTO LIGNEARRET VALUES (?,?,?,2,?)", new Object[] { line[0], stops[stops.length - 1 - i], i + 1, i == 0 ? 1 : 0 });
				}
			}
			for (Object[] place : PLACES) {
				db.execSQL("INSERT INTO LIEUPUBLIC VALUES (?,?,?,?,?,?,?)", new Object[] { place[0], place[1], place[2],
						String.valueOf(place[3]), String.valueOf(place[4]), place[5], phonetic((String) place[2]) });
				db.execSQL("INSERT INTO LIEUPUBLIC_CATEGORIE VALUES (?,?)", new Object[] { place[0], place[6] });
			}
			for (Object[] street : STREETS) {
				db.execSQL("INSERT INTO VOIRIE VALUES (?,?,?,?,?,?)", new Object[] { street[0], street[2], street[1], street[3], street[4],
						phonetic((String) street[2]) });
			}
		} finally {
			db.close();
		}
		FileInputStream in = new FileInputStream(file);
		try {
			return StandInServer.readAll(in);
		} finally {
			in.close();
			file.delete();
		}
	}

	/**
	 * The SQL patch from one network version to the published one ("old-new", dots as "_"): the line and
	 * direction names of the published network, one statement a line.
	 */
	static byte[] patch(String versions) throws IOException {
		StringBuilder sql = new StringBuilder("-- patch " + versions + " to " + networkVersion + "\n");
		for (Object[] line : LINES) {
			int[] stops = (int[]) line[4];
			sql.append("UPDATE Line SET linename = '").append(line[3]).append("', linenumber = '").append(line[2])
					.append("' WHERE lineid = ").append(line[0]).append(";\n");
			sql.append("UPDATE LineSens SET linesensname = '").append(stopName(stops[stops.length - 1]).replace("'", "''"))
					.append("' WHERE linesenslineid = ").append(line[0]).append(" AND linesenssens = 1;\n");
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("patch.sql"));
		zip.write(sql.toString().getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		zip.close();
		return bytes.toByteArray();
	}

	static byte[] gzip(byte[] data) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream out = new GZIPOutputStream(bytes);
		out.write(data);
		out.close();
		return bytes.toByteArray();
	}

	public static String stopName(int id) {
		for (Object[] stop : STOPS) {
			if (((Integer) stop[0]) == id) {
				return (String) stop[2];
			}
		}
		return null;
	}

	/** The export's phonetic code of a name: each word's Soundex (French table) after a space, as the app's searches match it. */
	public static String phonetic(String name) {
		String text = java.text.Normalizer.normalize(name, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "")
				.replaceAll("[-./,+()'\"]", " ").replaceAll("\\b[hH]", " ").toLowerCase(java.util.Locale.FRENCH);
		StringBuilder code = new StringBuilder();
		for (String word : text.split("\\s+")) {
			if (!word.isEmpty()) {
				code.append(' ').append(SOUNDEX.soundex(word));
			}
		}
		return code.toString();
	}

	private static final org.apache.commons.codec.language.Soundex SOUNDEX = new org.apache.commons.codec.language.Soundex(
			"01230970072455012683090808".toCharArray());

	/** Distance in metres between two points (haversine). */
	public static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
