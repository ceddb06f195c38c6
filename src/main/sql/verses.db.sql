-- The Quran verses, shipped as their own database (asset verses.db). DatabaseHelper copies it
-- next to the main database and attaches it under the schema name "verses", so the queries that
-- name verses.verses.content_indo_pak (schema.table.column) find it, and so does plain "verses".
-- Sample content: suras 1, 112, 113 and 114 in full. id is the verse's number in the whole Quran
-- (1 to 6236), verse_id its number in the sura, para_no its para (juz). bookmark is 1 for a
-- bookmarked verse; special_chars holds marks shown after a verse (none here).
PRAGMA user_version = 15;

CREATE TABLE verses (
  id INTEGER PRIMARY KEY,
  sura_id INTEGER NOT NULL,
  verse_id INTEGER NOT NULL,
  para_no INTEGER NOT NULL DEFAULT 0,
  content_indo_pak TEXT NOT NULL,
  special_chars TEXT NOT NULL DEFAULT '',
  bookmark INTEGER NOT NULL DEFAULT 0
);
CREATE INDEX verses_sura ON verses (sura_id, verse_id);

INSERT INTO verses (id, sura_id, verse_id, para_no, content_indo_pak, special_chars, bookmark) VALUES
  (1, 1, 1, 1, 'بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ', '', 0),
  (2, 1, 2, 1, 'الْحَمْدُ لِلَّهِ رَبِّ الْعَالَمِينَ', '', 0),
  (3, 1, 3, 1, 'الرَّحْمَٰنِ الرَّحِيمِ', '', 0),
  (4, 1, 4, 1, 'مَالِكِ يَوْمِ الدِّينِ', '', 0),
  (5, 1, 5, 1, 'إِيَّاكَ نَعْبُدُ وَإِيَّاكَ نَسْتَعِينُ', '', 0),
  (6, 1, 6, 1, 'اهْدِنَا الصِّرَاطَ الْمُسْتَقِيمَ', '', 0),
  (7, 1, 7, 1, 'صِرَاطَ الَّذِينَ أَنْعَمْتَ عَلَيْهِمْ غَيْرِ الْمَغْضُوبِ عَلَيْهِمْ وَلَا الضَّالِّينَ', '', 0),
  (6222, 112, 1, 30, 'قُلْ هُوَ اللَّهُ أَحَدٌ', '', 0),
  (6223, 112, 2, 30, 'اللَّهُ الصَّمَدُ', '', 0),
  (6224, 112, 3, 30, 'لَمْ يَلِدْ وَلَمْ يُولَدْ', '', 0),
  (6225, 112, 4, 30, 'وَلَمْ يَكُنْ لَهُ كُفُوًا أَحَدٌ', '', 0),
  (6226, 113, 1, 30, 'قُلْ أَعُوذُ بِرَبِّ الْفَلَقِ', '', 0),
  (6227, 113, 2, 30, 'مِنْ شَرِّ مَا خَلَقَ', '', 0),
  (6228, 113, 3, 30, 'وَمِنْ شَرِّ غَاسِقٍ إِذَا وَقَبَ', '', 0),
  (6229, 113, 4, 30, 'وَمِنْ شَرِّ النَّفَّاثَاتِ فِي الْعُقَدِ', '', 0),
  (6230, 113, 5, 30, 'وَمِنْ شَرِّ حَاسِدٍ إِذَا حَسَدَ', '', 0),
  (6231, 114, 1, 30, 'قُلْ أَعُوذُ بِرَبِّ النَّاسِ', '', 0),
  (6232, 114, 2, 30, 'مَلِكِ النَّاسِ', '', 0),
  (6233, 114, 3, 30, 'إِلَٰهِ النَّاسِ', '', 0),
  (6234, 114, 4, 30, 'مِنْ شَرِّ الْوَسْوَاسِ الْخَنَّاسِ', '', 0),
  (6235, 114, 5, 30, 'الَّذِي يُوَسْوِسُ فِي صُدُورِ النَّاسِ', '', 0),
  (6236, 114, 6, 30, 'مِنَ الْجِنَّةِ وَالنَّاسِ', '', 0);
