-- The app database (asset amalus_sunnah.db; DatabaseHelper copies it to amalus_sunnah15.db).
-- Schema of every table the code queries, with short sample content written for this app.
-- Arabic Quran text is public domain; translations, transliterations, notes, duas, lessons and
-- book texts here are short plain sample lines. The verses themselves are in verses.db.sql.
-- user_version matches DBConstants.DB_VERSION, so SQLiteOpenHelper opens the file as it is.
PRAGMA user_version = 15;

-- ------------------------------------------------------------------------------------------
-- Quran: suras. name_bng/meaning_bng are the columns named by localizedStrings.json (columnSurahName,
-- columnSurahNameMeaning). verses_start is the id of the sura's first verse in verses.id.

CREATE TABLE sura (
  id INTEGER PRIMARY KEY,
  name_ara TEXT NOT NULL,
  name_bng TEXT NOT NULL,
  meaning_bng TEXT NOT NULL,
  verses_count INTEGER NOT NULL,
  is_makki INTEGER NOT NULL,
  verses_start INTEGER NOT NULL
);

INSERT INTO sura (id, name_ara, name_bng, meaning_bng, verses_count, is_makki, verses_start) VALUES
  (1, 'الفاتحة', 'আল-ফাতিহা', 'সূচনা', 7, 1, 1),
  (2, 'البقرة', 'আল-বাকারা', 'গাভী', 286, 0, 8),
  (3, 'آل عمران', 'আলে ইমরান', 'ইমরানের পরিবার', 200, 0, 294),
  (4, 'النساء', 'আন-নিসা', 'নারী', 176, 0, 494),
  (5, 'المائدة', 'আল-মায়িদা', 'খাদ্যপূর্ণ দস্তরখান', 120, 0, 670),
  (6, 'الأنعام', 'আল-আনআম', 'গবাদি পশু', 165, 1, 790),
  (7, 'الأعراف', 'আল-আরাফ', 'উঁচু স্থানসমূহ', 206, 1, 955),
  (8, 'الأنفال', 'আল-আনফাল', 'যুদ্ধলব্ধ সম্পদ', 75, 0, 1161),
  (9, 'التوبة', 'আত-তাওবা', 'তওবা', 129, 0, 1236),
  (10, 'يونس', 'ইউনুস', 'নবী ইউনুস', 109, 1, 1365),
  (11, 'هود', 'হুদ', 'নবী হুদ', 123, 1, 1474),
  (12, 'يوسف', 'ইউসুফ', 'নবী ইউসুফ', 111, 1, 1597),
  (13, 'الرعد', 'আর-রাদ', 'বজ্রধ্বনি', 43, 0, 1708),
  (14, 'إبراهيم', 'ইবরাহীম', 'নবী ইবরাহীম', 52, 1, 1751),
  (15, 'الحجر', 'আল-হিজর', 'পাথুরে উপত্যকা', 99, 1, 1803),
  (16, 'النحل', 'আন-নাহল', 'মৌমাছি', 128, 1, 1902),
  (17, 'الإسراء', 'আল-ইসরা', 'রাত্রিকালীন ভ্রমণ', 111, 1, 2030),
  (18, 'الكهف', 'আল-কাহফ', 'গুহা', 110, 1, 2141),
  (19, 'مريم', 'মারইয়াম', 'মারইয়াম (আ.)', 98, 1, 2251),
  (20, 'طه', 'ত্বা-হা', 'ত্বা-হা', 135, 1, 2349),
  (21, 'الأنبياء', 'আল-আম্বিয়া', 'নবীগণ', 112, 1, 2484),
  (22, 'الحج', 'আল-হাজ্জ', 'হজ্জ', 78, 0, 2596),
  (23, 'المؤمنون', 'আল-মুমিনুন', 'মুমিনগণ', 118, 1, 2674),
  (24, 'النور', 'আন-নূর', 'আলো', 64, 0, 2792),
  (25, 'الفرقان', 'আল-ফুরকান', 'সত্য-মিথ্যার পার্থক্যকারী', 77, 1, 2856),
  (26, 'الشعراء', 'আশ-শুআরা', 'কবিগণ', 227, 1, 2933),
  (27, 'النمل', 'আন-নামল', 'পিঁপড়া', 93, 1, 3160),
  (28, 'القصص', 'আল-কাসাস', 'কাহিনী', 88, 1, 3253),
  (29, 'العنكبوت', 'আল-আনকাবুত', 'মাকড়সা', 69, 1, 3341),
  (30, 'الروم', 'আর-রূম', 'রোমান জাতি', 60, 1, 3410),
  (31, 'لقمان', 'লুকমান', 'জ্ঞানী লুকমান', 34, 1, 3470),
  (32, 'السجدة', 'আস-সাজদা', 'সিজদা', 30, 1, 3504),
  (33, 'الأحزاب', 'আল-আহযাব', 'সম্মিলিত বাহিনী', 73, 0, 3534),
  (34, 'سبأ', 'সাবা', 'সাবা জাতি', 54, 1, 3607),
  (35, 'فاطر', 'ফাতির', 'স্রষ্টা', 45, 1, 3661),
  (36, 'يس', 'ইয়াসীন', 'ইয়া-সীন', 83, 1, 3706),
  (37, 'الصافات', 'আস-সাফফাত', 'সারিবদ্ধভাবে দণ্ডায়মান', 182, 1, 3789),
  (38, 'ص', 'সোয়াদ', 'সোয়াদ (আরবি বর্ণ)', 88, 1, 3971),
  (39, 'الزمر', 'আয-যুমার', 'দলসমূহ', 75, 1, 4059),
  (40, 'غافر', 'গাফির', 'ক্ষমাশীল', 85, 1, 4134),
  (41, 'فصلت', 'ফুসসিলাত', 'সুস্পষ্টভাবে বিবৃত', 54, 1, 4219),
  (42, 'الشورى', 'আশ-শূরা', 'পরামর্শ', 53, 1, 4273),
  (43, 'الزخرف', 'আয-যুখরুফ', 'সোনার অলংকার', 89, 1, 4326),
  (44, 'الدخان', 'আদ-দুখান', 'ধোঁয়া', 59, 1, 4415),
  (45, 'الجاثية', 'আল-জাসিয়া', 'নতজানু', 37, 1, 4474),
  (46, 'الأحقاف', 'আল-আহকাফ', 'বালুর পাহাড়', 35, 1, 4511),
  (47, 'محمد', 'মুহাম্মাদ', 'মুহাম্মাদ (সা.)', 38, 0, 4546),
  (48, 'الفتح', 'আল-ফাতহ', 'বিজয়', 29, 0, 4584),
  (49, 'الحجرات', 'আল-হুজুরাত', 'কক্ষসমূহ', 18, 0, 4613),
  (50, 'ق', 'কাফ', 'কাফ (আরবি বর্ণ)', 45, 1, 4631),
  (51, 'الذاريات', 'আয-যারিয়াত', 'বিক্ষেপকারী বাতাস', 60, 1, 4676),
  (52, 'الطور', 'আত-তূর', 'তূর পাহাড়', 49, 1, 4736),
  (53, 'النجم', 'আন-নাজম', 'নক্ষত্র', 62, 1, 4785),
  (54, 'القمر', 'আল-কামার', 'চাঁদ', 55, 1, 4847),
  (55, 'الرحمن', 'আর-রহমান', 'পরম করুণাময়', 78, 0, 4902),
  (56, 'الواقعة', 'আল-ওয়াকিয়া', 'অবশ্যম্ভাবী ঘটনা', 96, 1, 4980),
  (57, 'الحديد', 'আল-হাদীদ', 'লোহা', 29, 0, 5076),
  (58, 'المجادلة', 'আল-মুজাদালা', 'বিতর্ককারিণী', 22, 0, 5105),
  (59, 'الحشر', 'আল-হাশর', 'সমাবেশ', 24, 0, 5127),
  (60, 'الممتحنة', 'আল-মুমতাহিনা', 'পরীক্ষিতা নারী', 13, 0, 5151),
  (61, 'الصف', 'আস-সফ', 'সারি', 14, 0, 5164),
  (62, 'الجمعة', 'আল-জুমুআ', 'জুমার দিন', 11, 0, 5178),
  (63, 'المنافقون', 'আল-মুনাফিকুন', 'মুনাফিকগণ', 11, 0, 5189),
  (64, 'التغابن', 'আত-তাগাবুন', 'লাভ-লোকসান', 18, 0, 5200),
  (65, 'الطلاق', 'আত-তালাক', 'তালাক', 12, 0, 5218),
  (66, 'التحريم', 'আত-তাহরীম', 'নিষিদ্ধকরণ', 12, 0, 5230),
  (67, 'الملك', 'আল-মুলক', 'সার্বভৌমত্ব', 30, 1, 5242),
  (68, 'القلم', 'আল-কলম', 'কলম', 52, 1, 5272),
  (69, 'الحاقة', 'আল-হাক্কা', 'অবশ্যম্ভাবী সত্য', 52, 1, 5324),
  (70, 'المعارج', 'আল-মাআরিজ', 'ঊর্ধ্বগমনের সোপান', 44, 1, 5376),
  (71, 'نوح', 'নূহ', 'নবী নূহ', 28, 1, 5420),
  (72, 'الجن', 'আল-জিন', 'জিন জাতি', 28, 1, 5448),
  (73, 'المزمل', 'আল-মুযযাম্মিল', 'বস্ত্রাবৃত', 20, 1, 5476),
  (74, 'المدثر', 'আল-মুদ্দাসসির', 'চাদরাবৃত', 56, 1, 5496),
  (75, 'القيامة', 'আল-কিয়ামাহ', 'পুনরুত্থান', 40, 1, 5552),
  (76, 'الإنسان', 'আল-ইনসান', 'মানুষ', 31, 0, 5592),
  (77, 'المرسلات', 'আল-মুরসালাত', 'প্রেরিত বাতাস', 50, 1, 5623),
  (78, 'النبأ', 'আন-নাবা', 'মহাসংবাদ', 40, 1, 5673),
  (79, 'النازعات', 'আন-নাযিআত', 'প্রাণ হরণকারী', 46, 1, 5713),
  (80, 'عبس', 'আবাসা', 'ভ্রূকুটি করলেন', 42, 1, 5759),
  (81, 'التكوير', 'আত-তাকভীর', 'গুটিয়ে নেওয়া', 29, 1, 5801),
  (82, 'الانفطار', 'আল-ইনফিতার', 'বিদীর্ণ হওয়া', 19, 1, 5830),
  (83, 'المطففين', 'আল-মুতাফফিফীন', 'মাপে কম দানকারী', 36, 1, 5849),
  (84, 'الانشقاق', 'আল-ইনশিকাক', 'খণ্ডিত হওয়া', 25, 1, 5885),
  (85, 'البروج', 'আল-বুরূজ', 'নক্ষত্রপুঞ্জ', 22, 1, 5910),
  (86, 'الطارق', 'আত-তারিক', 'রাতে আগমনকারী', 17, 1, 5932),
  (87, 'الأعلى', 'আল-আলা', 'সর্বোচ্চ', 19, 1, 5949),
  (88, 'الغاشية', 'আল-গাশিয়াহ', 'আচ্ছন্নকারী', 26, 1, 5968),
  (89, 'الفجر', 'আল-ফাজর', 'ভোর', 30, 1, 5994),
  (90, 'البلد', 'আল-বালাদ', 'নগর', 20, 1, 6024),
  (91, 'الشمس', 'আশ-শামস', 'সূর্য', 15, 1, 6044),
  (92, 'الليل', 'আল-লাইল', 'রাত', 21, 1, 6059),
  (93, 'الضحى', 'আদ-দুহা', 'পূর্বাহ্ন', 11, 1, 6080),
  (94, 'الشرح', 'আশ-শারহ', 'বক্ষ প্রশস্তকরণ', 8, 1, 6091),
  (95, 'التين', 'আত-তীন', 'ডুমুর', 8, 1, 6099),
  (96, 'العلق', 'আল-আলাক', 'জমাট রক্ত', 19, 1, 6107),
  (97, 'القدر', 'আল-কদর', 'মহিমান্বিত রাত', 5, 1, 6126),
  (98, 'البينة', 'আল-বাইয়িনাহ', 'সুস্পষ্ট প্রমাণ', 8, 0, 6131),
  (99, 'الزلزلة', 'আয-যিলযাল', 'ভূমিকম্প', 8, 0, 6139),
  (100, 'العاديات', 'আল-আদিয়াত', 'দ্রুতগামী ঘোড়া', 11, 1, 6147),
  (101, 'القارعة', 'আল-কারিআ', 'মহাপ্রলয়', 11, 1, 6158),
  (102, 'التكاثر', 'আত-তাকাসুর', 'প্রাচুর্যের প্রতিযোগিতা', 8, 1, 6169),
  (103, 'العصر', 'আল-আসর', 'সময়', 3, 1, 6177),
  (104, 'الهمزة', 'আল-হুমাযাহ', 'পরনিন্দাকারী', 9, 1, 6180),
  (105, 'الفيل', 'আল-ফীল', 'হাতি', 5, 1, 6189),
  (106, 'قريش', 'কুরাইশ', 'কুরাইশ গোত্র', 4, 1, 6194),
  (107, 'الماعون', 'আল-মাউন', 'সাহায্য-সামগ্রী', 7, 1, 6198),
  (108, 'الكوثر', 'আল-কাওসার', 'প্রাচুর্য', 3, 1, 6205),
  (109, 'الكافرون', 'আল-কাফিরুন', 'অবিশ্বাসীগণ', 6, 1, 6208),
  (110, 'النصر', 'আন-নাসর', 'সাহায্য', 3, 0, 6214),
  (111, 'المسد', 'আল-মাসাদ', 'খেজুরের আঁশের রশি', 5, 1, 6217),
  (112, 'الإخلاص', 'আল-ইখলাস', 'একনিষ্ঠতা', 4, 1, 6222),
  (113, 'الفلق', 'আল-ফালাক', 'নিশিভোর', 5, 1, 6226),
  (114, 'الناس', 'আন-নাস', 'মানবজাতি', 6, 1, 6231);

-- ------------------------------------------------------------------------------------------
-- Quran: the 30 paras (juz). sura_id and cumulative_verse_no give where each starts (sura, verse id);
-- title_<language> is the para name for getParaList(language).

CREATE TABLE chapter (
  chapter_no INTEGER PRIMARY KEY,
  title_ar TEXT NOT NULL,
  title_bengali TEXT NOT NULL,
  sura_id INTEGER NOT NULL,
  cumulative_verse_no INTEGER NOT NULL
);

INSERT INTO chapter (chapter_no, title_ar, title_bengali, sura_id, cumulative_verse_no) VALUES
  (1, 'الم', 'আলিফ লাম মীম', 1, 1),
  (2, 'سيقول', 'সাইয়াকুল', 2, 149),
  (3, 'تلك الرسل', 'তিলকার রুসুল', 2, 260),
  (4, 'لن تنالوا', 'লান তানালু', 3, 386),
  (5, 'والمحصنات', 'ওয়াল মুহসানাত', 4, 517),
  (6, 'لا يحب الله', 'লা ইউহিব্বুল্লাহ', 4, 641),
  (7, 'وإذا سمعوا', 'ওয়া ইযা সামিউ', 5, 751),
  (8, 'ولو أننا', 'ওয়া লাও আন্নানা', 6, 900),
  (9, 'قال الملأ', 'কালাল মালাউ', 7, 1042),
  (10, 'واعلموا', 'ওয়া''লামু', 8, 1201),
  (11, 'يعتذرون', 'ইয়া''তাযিরুন', 9, 1328),
  (12, 'وما من دابة', 'ওয়া মা মিন দাব্বাহ', 11, 1479),
  (13, 'وما أبرئ', 'ওয়া মা উবাররিউ', 12, 1649),
  (14, 'ربما', 'রুবামা', 15, 1803),
  (15, 'سبحان الذي', 'সুবহানাল্লাযী', 17, 2030),
  (16, 'قال ألم', 'কালা আলাম', 18, 2215),
  (17, 'اقترب للناس', 'ইকতারাবা লিন্নাস', 21, 2484),
  (18, 'قد أفلح', 'কাদ আফলাহা', 23, 2674),
  (19, 'وقال الذين', 'ওয়া কালাল্লাযীনা', 25, 2876),
  (20, 'أمن خلق', 'আম্মান খালাকা', 27, 3215),
  (21, 'اتل ما أوحي', 'উতলু মা উহিয়া', 29, 3386),
  (22, 'ومن يقنت', 'ওয়া মাই ইয়াকনুত', 33, 3564),
  (23, 'وما لي', 'ওয়া মা লিয়া', 36, 3733),
  (24, 'فمن أظلم', 'ফামান আযলামু', 39, 4090),
  (25, 'إليه يرد', 'ইলাইহি ইউরাদ্দু', 41, 4265),
  (26, 'حم', 'হা-মীম', 46, 4511),
  (27, 'قال فما خطبكم', 'কালা ফামা খাতবুকুম', 51, 4706),
  (28, 'قد سمع الله', 'কাদ সামিআল্লাহ', 58, 5105),
  (29, 'تبارك الذي', 'তাবারাকাল্লাযী', 67, 5242),
  (30, 'عم', 'আম্মা', 78, 5673);

-- ------------------------------------------------------------------------------------------
-- Quran: Arabic text without vowel marks for Arabic search, and its words for the suggestions.

CREATE TABLE verses_plain (
  id INTEGER PRIMARY KEY,
  sura_id INTEGER NOT NULL,
  verse_id INTEGER NOT NULL,
  modified_content TEXT NOT NULL,
  special_chars TEXT NOT NULL DEFAULT '',
  bookmark INTEGER NOT NULL DEFAULT 0
);

INSERT INTO verses_plain (id, sura_id, verse_id, modified_content, special_chars, bookmark) VALUES
  (1, 1, 1, 'بسم الله الرحمن الرحيم', '', 0),
  (2, 1, 2, 'الحمد لله رب العالمين', '', 0),
  (3, 1, 3, 'الرحمن الرحيم', '', 0),
  (4, 1, 4, 'مالك يوم الدين', '', 0),
  (5, 1, 5, 'إياك نعبد وإياك نستعين', '', 0),
  (6, 1, 6, 'اهدنا الصراط المستقيم', '', 0),
  (7, 1, 7, 'صراط الذين أنعمت عليهم غير المغضوب عليهم ولا الضالين', '', 0),
  (6222, 112, 1, 'قل هو الله أحد', '', 0),
  (6223, 112, 2, 'الله الصمد', '', 0),
  (6224, 112, 3, 'لم يلد ولم يولد', '', 0),
  (6225, 112, 4, 'ولم يكن له كفوا أحد', '', 0),
  (6226, 113, 1, 'قل أعوذ برب الفلق', '', 0),
  (6227, 113, 2, 'من شر ما خلق', '', 0),
  (6228, 113, 3, 'ومن شر غاسق إذا وقب', '', 0),
  (6229, 113, 4, 'ومن شر النفاثات في العقد', '', 0),
  (6230, 113, 5, 'ومن شر حاسد إذا حسد', '', 0),
  (6231, 114, 1, 'قل أعوذ برب الناس', '', 0),
  (6232, 114, 2, 'ملك الناس', '', 0),
  (6233, 114, 3, 'إله الناس', '', 0),
  (6234, 114, 4, 'من شر الوسواس الخناس', '', 0),
  (6235, 114, 5, 'الذي يوسوس في صدور الناس', '', 0),
  (6236, 114, 6, 'من الجنة والناس', '', 0);

CREATE TABLE verses_plain_words (
  word TEXT PRIMARY KEY
);
-- Every distinct word of verses_plain.
INSERT INTO verses_plain_words (word)
WITH RECURSIVE split(word, rest) AS (
  SELECT '', modified_content || ' ' FROM verses_plain
  UNION ALL
  SELECT substr(rest, 1, instr(rest, ' ') - 1), substr(rest, instr(rest, ' ') + 1) FROM split WHERE rest <> ''
)
SELECT DISTINCT word FROM split WHERE word <> '' ORDER BY word;

-- ------------------------------------------------------------------------------------------
-- Quran: translations. One table per translator (verses_id = verses.id), listed in translator_detail;
-- localizedStrings.json names them in tableAyatMeaning ("bnMuhi,bnSorol").

CREATE TABLE bnMuhi (
  verses_id INTEGER PRIMARY KEY,
  content TEXT NOT NULL
);

INSERT INTO bnMuhi (verses_id, content) VALUES
  (1, 'পরম করুণাময়, অসীম দয়ালু আল্লাহর নামে শুরু করছি।'),
  (2, 'সমস্ত প্রশংসা আল্লাহর, যিনি সকল জগতের প্রতিপালক।'),
  (3, 'যিনি পরম করুণাময়, অসীম দয়ালু।'),
  (4, 'যিনি বিচার দিনের মালিক।'),
  (5, 'আমরা কেবল তোমারই ইবাদত করি এবং কেবল তোমারই সাহায্য চাই।'),
  (6, 'আমাদেরকে সরল পথ দেখাও।'),
  (7, 'তাদের পথ, যাদের তুমি অনুগ্রহ করেছ; তাদের পথ নয়, যারা গজবপ্রাপ্ত এবং যারা পথভ্রষ্ট।'),
  (6222, 'বলুন, তিনি আল্লাহ, এক।'),
  (6223, 'আল্লাহ কারও মুখাপেক্ষী নন।'),
  (6224, 'তিনি কাউকে জন্ম দেননি এবং কারও থেকে জন্ম নেননি।'),
  (6225, 'এবং তাঁর সমতুল্য কেউ নেই।'),
  (6226, 'বলুন, আমি আশ্রয় চাই ভোরের প্রতিপালকের কাছে,'),
  (6227, 'তিনি যা সৃষ্টি করেছেন তার অনিষ্ট থেকে,'),
  (6228, 'আর অন্ধকার রাতের অনিষ্ট থেকে, যখন তা ছেয়ে যায়,'),
  (6229, 'আর গিঁটে ফুঁ দেওয়া নারীদের অনিষ্ট থেকে,'),
  (6230, 'আর হিংসুকের অনিষ্ট থেকে, যখন সে হিংসা করে।'),
  (6231, 'বলুন, আমি আশ্রয় চাই মানুষের প্রতিপালকের কাছে,'),
  (6232, 'মানুষের অধিপতির কাছে,'),
  (6233, 'মানুষের উপাস্যের কাছে,'),
  (6234, 'আত্মগোপনকারী কুমন্ত্রণাদাতার অনিষ্ট থেকে,'),
  (6235, 'যে মানুষের অন্তরে কুমন্ত্রণা দেয়,'),
  (6236, 'জিনের মধ্য থেকে হোক বা মানুষের মধ্য থেকে।');

CREATE TABLE bnSorol (
  verses_id INTEGER PRIMARY KEY,
  content TEXT NOT NULL
);

INSERT INTO bnSorol (verses_id, content) VALUES
  (1, 'দয়াময়, দয়ালু আল্লাহর নামে।'),
  (2, 'সব প্রশংসা আল্লাহর জন্য, যিনি জগৎসমূহের রব।'),
  (3, 'তিনি দয়াময়, তিনি দয়ালু।'),
  (4, 'তিনি প্রতিদান দিবসের অধিপতি।'),
  (5, 'আমরা তোমারই দাসত্ব করি, আর তোমারই কাছে সাহায্য চাই।'),
  (6, 'তুমি আমাদের সঠিক পথে চালাও।'),
  (7, 'যাদের তুমি নিয়ামত দিয়েছ তাদের পথে; যাদের উপর ক্রোধ নেমেছে তাদের পথে নয়, আর পথহারাদের পথেও নয়।'),
  (6222, 'বল, তিনিই আল্লাহ, তিনি একক।'),
  (6223, 'আল্লাহ অমুখাপেক্ষী, সবাই তাঁর মুখাপেক্ষী।'),
  (6224, 'তাঁর কোনো সন্তান নেই, আর তিনিও কারও সন্তান নন।'),
  (6225, 'তাঁর সমকক্ষ কেউই নেই।'),
  (6226, 'বল, আমি ভোরের রবের আশ্রয় নিচ্ছি,'),
  (6227, 'তাঁর সৃষ্টির সব মন্দ থেকে,'),
  (6228, 'রাতের আঁধারের মন্দ থেকে, যখন তা ঘনিয়ে আসে,'),
  (6229, 'গিঁটে ফুঁকদানকারিণীদের মন্দ থেকে,'),
  (6230, 'এবং হিংসুকের মন্দ থেকে, যখন সে হিংসা করে।'),
  (6231, 'বল, আমি মানুষের রবের আশ্রয় নিচ্ছি,'),
  (6232, 'মানুষের বাদশাহর,'),
  (6233, 'মানুষের ইলাহের,'),
  (6234, 'সেই কুমন্ত্রণাদাতার মন্দ থেকে, যে বারবার সরে পড়ে,'),
  (6235, 'যে মানুষের মনে কুমন্ত্রণা দেয়,'),
  (6236, 'সে জিন হোক অথবা মানুষ।');

CREATE TABLE translator_detail (
  serial INTEGER PRIMARY KEY,
  lang_code TEXT NOT NULL,
  table_name TEXT NOT NULL,
  translator TEXT NOT NULL,
  language TEXT NOT NULL
);

INSERT INTO translator_detail (serial, lang_code, table_name, translator, language) VALUES
  (1, 'bn', 'bnMuhi', 'সহজ অনুবাদ (নমুনা)', 'বাংলা'),
  (2, 'bn', 'bnSorol', 'সরল ভাবানুবাদ (নমুনা)', 'বাংলা');

CREATE TABLE trans (
  code TEXT PRIMARY KEY,
  title TEXT NOT NULL
);

INSERT INTO trans (code, title) VALUES
  ('bn', 'বাংলা'),
  ('en', 'English');

-- Bangla pronunciation of each verse (id = verses.id).
CREATE TABLE bn_transliteration (
  id INTEGER PRIMARY KEY,
  transliteration TEXT NOT NULL
);

INSERT INTO bn_transliteration (id, transliteration) VALUES
  (1, 'বিসমিল্লাহির রাহমানির রাহীম।'),
  (2, 'আলহামদু লিল্লাহি রাব্বিল আলামীন।'),
  (3, 'আর রাহমানির রাহীম।'),
  (4, 'মালিকি ইয়াওমিদ্দীন।'),
  (5, 'ইয়্যাকা না''বুদু ওয়া ইয়্যাকা নাসতাঈন।'),
  (6, 'ইহদিনাস সিরাতাল মুসতাকীম।'),
  (7, 'সিরাতাল্লাযীনা আনআমতা আলাইহিম, গাইরিল মাগদূবি আলাইহিম ওয়ালাদ দোয়াল্লীন।'),
  (6222, 'কুল হুওয়াল্লাহু আহাদ।'),
  (6223, 'আল্লাহুস সামাদ।'),
  (6224, 'লাম ইয়ালিদ ওয়া লাম ইউলাদ।'),
  (6225, 'ওয়া লাম ইয়াকুল্লাহু কুফুওয়ান আহাদ।'),
  (6226, 'কুল আউযু বিরাব্বিল ফালাক।'),
  (6227, 'মিন শাররি মা খালাক।'),
  (6228, 'ওয়া মিন শাররি গাসিকিন ইযা ওয়াকাব।'),
  (6229, 'ওয়া মিন শাররিন নাফফাসাতি ফিল উকাদ।'),
  (6230, 'ওয়া মিন শাররি হাসিদিন ইযা হাসাদ।'),
  (6231, 'কুল আউযু বিরাব্বিন নাস।'),
  (6232, 'মালিকিন নাস।'),
  (6233, 'ইলাহিন নাস।'),
  (6234, 'মিন শাররিল ওয়াসওয়াসিল খান্নাস।'),
  (6235, 'আল্লাযী ইউওয়াসউইসু ফী সুদূরিন নাস।'),
  (6236, 'মিনাল জিন্নাতি ওয়ান নাস।');

-- ------------------------------------------------------------------------------------------
-- Quran: Bangla word suggestions (tableWordSuggestion). Each translator column holds in how many verses
-- of that translation the word occurs; the counts are worked out from the tables above.

CREATE TABLE bn_word_suggestion (
  word TEXT PRIMARY KEY,
  bnMuhi INTEGER NOT NULL,
  bnSorol INTEGER NOT NULL
);
INSERT INTO bn_word_suggestion (word, bnMuhi, bnSorol)
SELECT w.column1,
       (SELECT COUNT(*) FROM bnMuhi WHERE content LIKE '%' || w.column1 || '%'),
       (SELECT COUNT(*) FROM bnSorol WHERE content LIKE '%' || w.column1 || '%')
FROM (VALUES ('আল্লাহ'), ('আশ্রয়'), ('মানুষ'), ('পথ'), ('প্রশংসা'), ('অনিষ্ট'), ('মন্দ'), ('সাহায্য'), ('দয়ালু'), ('রব'), ('প্রতিপালক'), ('জিন'), ('হিংসুক'), ('ভোর'), ('কুমন্ত্রণা'), ('ইবাদত')) AS w;

-- ------------------------------------------------------------------------------------------
-- Quran: notes (tafsir) of sura and verses. ayat_no 0 is about the whole sura. detail_type: N naming,
-- S background of revelation, B explanation, T note (tika_text set: a note on that word),
-- J link to the verses before, M principle.

CREATE TABLE bn_detail (
  id INTEGER PRIMARY KEY,
  sura_no INTEGER NOT NULL,
  ayat_no INTEGER NOT NULL,
  detail_type TEXT NOT NULL,
  detail_text TEXT NOT NULL,
  tika_text TEXT
);

INSERT INTO bn_detail (id, sura_no, ayat_no, detail_type, detail_text, tika_text) VALUES
  (1, 1, 0, 'N', 'এই সূরার নাম আল-ফাতিহা, অর্থ সূচনা। কুরআন এই সূরা দিয়ে শুরু হয়েছে, তাই এই নাম।', NULL),
  (2, 1, 0, 'S', 'এটি মক্কায় নাজিল হওয়া প্রথম পূর্ণাঙ্গ সূরাগুলোর একটি।', NULL),
  (3, 1, 1, 'B', 'প্রতিটি ভালো কাজ আল্লাহর নামে শুরু করার শিক্ষা এই আয়াতে রয়েছে।', NULL),
  (4, 1, 2, 'B', 'সব প্রশংসার প্রকৃত মালিক আল্লাহ, কারণ তিনিই সৃষ্টি করেন ও লালন-পালন করেন।', NULL),
  (5, 1, 4, 'T', 'মালিক অর্থ অধিপতি; বিচার দিনে সব ক্ষমতা কেবল আল্লাহর।', 'মালিক'),
  (6, 1, 4, 'T', 'দীন শব্দের অর্থ এখানে প্রতিদান ও বিচার।', 'ইয়াওমিদ্দীন'),
  (7, 1, 5, 'T', 'ইবাদত ও সাহায্য প্রার্থনা, দুটোই একমাত্র আল্লাহর জন্য।', NULL),
  (8, 1, 5, 'M', 'ইবাদত কেবল আল্লাহর, সাহায্যও কেবল তাঁর কাছেই চাওয়া।', NULL),
  (9, 1, 6, 'J', 'আগের আয়াতে সাহায্য চাওয়ার কথা এসেছে; এখানে সবচেয়ে বড় সাহায্য, সঠিক পথের দিশা চাওয়া হয়েছে।', NULL),
  (10, 112, 0, 'N', 'ইখলাস অর্থ একনিষ্ঠতা; এই সূরায় খাঁটি তাওহিদের বর্ণনা আছে।', NULL),
  (11, 112, 0, 'S', 'লোকেরা আল্লাহর পরিচয় জানতে চাইলে এই সূরা নাজিল হয় বলে বর্ণিত আছে।', NULL),
  (12, 112, 1, 'B', 'আল্লাহ এক ও অদ্বিতীয়; তাঁর কোনো শরিক নেই।', NULL),
  (13, 112, 4, 'M', 'আল্লাহর সমকক্ষ বা তুলনীয় কেউ নেই।', NULL),
  (14, 113, 0, 'N', 'ফালাক অর্থ ভোর; প্রথম আয়াতের শব্দ থেকে এই নাম।', NULL),
  (15, 113, 1, 'S', 'এই সূরা ও সূরা আন-নাস একসাথে নাজিল হয়েছে বলে বর্ণিত আছে।', NULL),
  (16, 113, 1, 'B', 'সব ধরনের অনিষ্ট থেকে আল্লাহর আশ্রয় চাওয়ার শিক্ষা।', NULL),
  (17, 114, 0, 'N', 'নাস অর্থ মানুষ; এই সূরায় শব্দটি বারবার এসেছে।', NULL),
  (18, 114, 4, 'B', 'শয়তান গোপনে কুমন্ত্রণা দেয়, আর আল্লাহর নাম নিলে সরে যায়।', NULL),
  (19, 114, 5, 'J', 'আগের আয়াতে কুমন্ত্রণাদাতার কথা এসেছে; এখানে বলা হয়েছে সে কোথায় কাজ করে, মানুষের অন্তরে।', NULL);

-- ------------------------------------------------------------------------------------------
-- Quran editions of the list screen. The first row (type "bangla") is the text Quran. Page editions: "hafizi" ships its
-- page images in assets (images/quran_pages/hafizi/qm1..qm116), "nurani" is downloaded as a zip.

CREATE TABLE quran_list (
  id INTEGER PRIMARY KEY,
  type TEXT NOT NULL,
  total_pages INTEGER NOT NULL,
  download_url TEXT NOT NULL DEFAULT '',
  position INTEGER NOT NULL
);

INSERT INTO quran_list (id, type, total_pages, download_url, position) VALUES
  (1, 'bangla', 0, '', 1),
  (2, 'hafizi', 116, '', 2),
  (3, 'nurani', 116, 'http://www.quran-audio.example/wp-content/uploads/quran/pages/nurani.zip', 3);

-- Page indexes of the page editions. A page's position is its number - 1. The sample editions
-- have two opening pages (no verses: sura 0, verse 0) and then one page per sura, so page n + 2
-- holds sura n and ends with its last verse; only page 115 ends inside sura 113 (at verse 3), so
-- page 116 holds the rest of sura 113 and sura 114.
-- quran_pages: the sura and the verse number (in its sura) of the last verse on each page.
CREATE TABLE quran_pages (
  type TEXT NOT NULL,
  page_no INTEGER NOT NULL,
  sura_id INTEGER NOT NULL,
  verse_id INTEGER NOT NULL,
  PRIMARY KEY (type, page_no)
);
-- quran_sura_pages / quran_para_pages: positions of the first and last page of each sura / para.
CREATE TABLE quran_sura_pages (
  type TEXT NOT NULL,
  sura_id INTEGER NOT NULL,
  start_index INTEGER NOT NULL,
  end_index INTEGER NOT NULL,
  PRIMARY KEY (type, sura_id)
);
CREATE TABLE quran_para_pages (
  type TEXT NOT NULL,
  para_no INTEGER NOT NULL,
  start_index INTEGER NOT NULL,
  end_index INTEGER NOT NULL,
  PRIMARY KEY (type, para_no)
);

INSERT INTO quran_pages (type, page_no, sura_id, verse_id) VALUES
  ('hafizi', 1, 0, 0),
  ('hafizi', 2, 0, 0),
  ('hafizi', 3, 1, 7),
  ('hafizi', 4, 2, 286),
  ('hafizi', 5, 3, 200),
  ('hafizi', 6, 4, 176),
  ('hafizi', 7, 5, 120),
  ('hafizi', 8, 6, 165),
  ('hafizi', 9, 7, 206),
  ('hafizi', 10, 8, 75),
  ('hafizi', 11, 9, 129),
  ('hafizi', 12, 10, 109),
  ('hafizi', 13, 11, 123),
  ('hafizi', 14, 12, 111),
  ('hafizi', 15, 13, 43),
  ('hafizi', 16, 14, 52),
  ('hafizi', 17, 15, 99),
  ('hafizi', 18, 16, 128),
  ('hafizi', 19, 17, 111),
  ('hafizi', 20, 18, 110),
  ('hafizi', 21, 19, 98),
  ('hafizi', 22, 20, 135),
  ('hafizi', 23, 21, 112),
  ('hafizi', 24, 22, 78),
  ('hafizi', 25, 23, 118),
  ('hafizi', 26, 24, 64),
  ('hafizi', 27, 25, 77),
  ('hafizi', 28, 26, 227),
  ('hafizi', 29, 27, 93),
  ('hafizi', 30, 28, 88),
  ('hafizi', 31, 29, 69),
  ('hafizi', 32, 30, 60),
  ('hafizi', 33, 31, 34),
  ('hafizi', 34, 32, 30),
  ('hafizi', 35, 33, 73),
  ('hafizi', 36, 34, 54),
  ('hafizi', 37, 35, 45),
  ('hafizi', 38, 36, 83),
  ('hafizi', 39, 37, 182),
  ('hafizi', 40, 38, 88),
  ('hafizi', 41, 39, 75),
  ('hafizi', 42, 40, 85),
  ('hafizi', 43, 41, 54),
  ('hafizi', 44, 42, 53),
  ('hafizi', 45, 43, 89),
  ('hafizi', 46, 44, 59),
  ('hafizi', 47, 45, 37),
  ('hafizi', 48, 46, 35),
  ('hafizi', 49, 47, 38),
  ('hafizi', 50, 48, 29),
  ('hafizi', 51, 49, 18),
  ('hafizi', 52, 50, 45),
  ('hafizi', 53, 51, 60),
  ('hafizi', 54, 52, 49),
  ('hafizi', 55, 53, 62),
  ('hafizi', 56, 54, 55),
  ('hafizi', 57, 55, 78),
  ('hafizi', 58, 56, 96),
  ('hafizi', 59, 57, 29),
  ('hafizi', 60, 58, 22),
  ('hafizi', 61, 59, 24),
  ('hafizi', 62, 60, 13),
  ('hafizi', 63, 61, 14),
  ('hafizi', 64, 62, 11),
  ('hafizi', 65, 63, 11),
  ('hafizi', 66, 64, 18),
  ('hafizi', 67, 65, 12),
  ('hafizi', 68, 66, 12),
  ('hafizi', 69, 67, 30),
  ('hafizi', 70, 68, 52),
  ('hafizi', 71, 69, 52),
  ('hafizi', 72, 70, 44),
  ('hafizi', 73, 71, 28),
  ('hafizi', 74, 72, 28),
  ('hafizi', 75, 73, 20),
  ('hafizi', 76, 74, 56),
  ('hafizi', 77, 75, 40),
  ('hafizi', 78, 76, 31),
  ('hafizi', 79, 77, 50),
  ('hafizi', 80, 78, 40),
  ('hafizi', 81, 79, 46),
  ('hafizi', 82, 80, 42),
  ('hafizi', 83, 81, 29),
  ('hafizi', 84, 82, 19),
  ('hafizi', 85, 83, 36),
  ('hafizi', 86, 84, 25),
  ('hafizi', 87, 85, 22),
  ('hafizi', 88, 86, 17),
  ('hafizi', 89, 87, 19),
  ('hafizi', 90, 88, 26),
  ('hafizi', 91, 89, 30),
  ('hafizi', 92, 90, 20),
  ('hafizi', 93, 91, 15),
  ('hafizi', 94, 92, 21),
  ('hafizi', 95, 93, 11),
  ('hafizi', 96, 94, 8),
  ('hafizi', 97, 95, 8),
  ('hafizi', 98, 96, 19),
  ('hafizi', 99, 97, 5),
  ('hafizi', 100, 98, 8),
  ('hafizi', 101, 99, 8),
  ('hafizi', 102, 100, 11),
  ('hafizi', 103, 101, 11),
  ('hafizi', 104, 102, 8),
  ('hafizi', 105, 103, 3),
  ('hafizi', 106, 104, 9),
  ('hafizi', 107, 105, 5),
  ('hafizi', 108, 106, 4),
  ('hafizi', 109, 107, 7),
  ('hafizi', 110, 108, 3),
  ('hafizi', 111, 109, 6),
  ('hafizi', 112, 110, 3),
  ('hafizi', 113, 111, 5),
  ('hafizi', 114, 112, 4),
  ('hafizi', 115, 113, 3),
  ('hafizi', 116, 114, 6);

INSERT INTO quran_sura_pages (type, sura_id, start_index, end_index) VALUES
  ('hafizi', 1, 2, 2),
  ('hafizi', 2, 3, 3),
  ('hafizi', 3, 4, 4),
  ('hafizi', 4, 5, 5),
  ('hafizi', 5, 6, 6),
  ('hafizi', 6, 7, 7),
  ('hafizi', 7, 8, 8),
  ('hafizi', 8, 9, 9),
  ('hafizi', 9, 10, 10),
  ('hafizi', 10, 11, 11),
  ('hafizi', 11, 12, 12),
  ('hafizi', 12, 13, 13),
  ('hafizi', 13, 14, 14),
  ('hafizi', 14, 15, 15),
  ('hafizi', 15, 16, 16),
  ('hafizi', 16, 17, 17),
  ('hafizi', 17, 18, 18),
  ('hafizi', 18, 19, 19),
  ('hafizi', 19, 20, 20),
  ('hafizi', 20, 21, 21),
  ('hafizi', 21, 22, 22),
  ('hafizi', 22, 23, 23),
  ('hafizi', 23, 24, 24),
  ('hafizi', 24, 25, 25),
  ('hafizi', 25, 26, 26),
  ('hafizi', 26, 27, 27),
  ('hafizi', 27, 28, 28),
  ('hafizi', 28, 29, 29),
  ('hafizi', 29, 30, 30),
  ('hafizi', 30, 31, 31),
  ('hafizi', 31, 32, 32),
  ('hafizi', 32, 33, 33),
  ('hafizi', 33, 34, 34),
  ('hafizi', 34, 35, 35),
  ('hafizi', 35, 36, 36),
  ('hafizi', 36, 37, 37),
  ('hafizi', 37, 38, 38),
  ('hafizi', 38, 39, 39),
  ('hafizi', 39, 40, 40),
  ('hafizi', 40, 41, 41),
  ('hafizi', 41, 42, 42),
  ('hafizi', 42, 43, 43),
  ('hafizi', 43, 44, 44),
  ('hafizi', 44, 45, 45),
  ('hafizi', 45, 46, 46),
  ('hafizi', 46, 47, 47),
  ('hafizi', 47, 48, 48),
  ('hafizi', 48, 49, 49),
  ('hafizi', 49, 50, 50),
  ('hafizi', 50, 51, 51),
  ('hafizi', 51, 52, 52),
  ('hafizi', 52, 53, 53),
  ('hafizi', 53, 54, 54),
  ('hafizi', 54, 55, 55),
  ('hafizi', 55, 56, 56),
  ('hafizi', 56, 57, 57),
  ('hafizi', 57, 58, 58),
  ('hafizi', 58, 59, 59),
  ('hafizi', 59, 60, 60),
  ('hafizi', 60, 61, 61),
  ('hafizi', 61, 62, 62),
  ('hafizi', 62, 63, 63),
  ('hafizi', 63, 64, 64),
  ('hafizi', 64, 65, 65),
  ('hafizi', 65, 66, 66),
  ('hafizi', 66, 67, 67),
  ('hafizi', 67, 68, 68),
  ('hafizi', 68, 69, 69),
  ('hafizi', 69, 70, 70),
  ('hafizi', 70, 71, 71),
  ('hafizi', 71, 72, 72),
  ('hafizi', 72, 73, 73),
  ('hafizi', 73, 74, 74),
  ('hafizi', 74, 75, 75),
  ('hafizi', 75, 76, 76),
  ('hafizi', 76, 77, 77),
  ('hafizi', 77, 78, 78),
  ('hafizi', 78, 79, 79),
  ('hafizi', 79, 80, 80),
  ('hafizi', 80, 81, 81),
  ('hafizi', 81, 82, 82),
  ('hafizi', 82, 83, 83),
  ('hafizi', 83, 84, 84),
  ('hafizi', 84, 85, 85),
  ('hafizi', 85, 86, 86),
  ('hafizi', 86, 87, 87),
  ('hafizi', 87, 88, 88),
  ('hafizi', 88, 89, 89),
  ('hafizi', 89, 90, 90),
  ('hafizi', 90, 91, 91),
  ('hafizi', 91, 92, 92),
  ('hafizi', 92, 93, 93),
  ('hafizi', 93, 94, 94),
  ('hafizi', 94, 95, 95),
  ('hafizi', 95, 96, 96),
  ('hafizi', 96, 97, 97),
  ('hafizi', 97, 98, 98),
  ('hafizi', 98, 99, 99),
  ('hafizi', 99, 100, 100),
  ('hafizi', 100, 101, 101),
  ('hafizi', 101, 102, 102),
  ('hafizi', 102, 103, 103),
  ('hafizi', 103, 104, 104),
  ('hafizi', 104, 105, 105),
  ('hafizi', 105, 106, 106),
  ('hafizi', 106, 107, 107),
  ('hafizi', 107, 108, 108),
  ('hafizi', 108, 109, 109),
  ('hafizi', 109, 110, 110),
  ('hafizi', 110, 111, 111),
  ('hafizi', 111, 112, 112),
  ('hafizi', 112, 113, 113),
  ('hafizi', 113, 114, 115),
  ('hafizi', 114, 115, 115);

INSERT INTO quran_para_pages (type, para_no, start_index, end_index) VALUES
  ('hafizi', 1, 2, 3),
  ('hafizi', 2, 3, 3),
  ('hafizi', 3, 3, 4),
  ('hafizi', 4, 4, 5),
  ('hafizi', 5, 5, 5),
  ('hafizi', 6, 5, 6),
  ('hafizi', 7, 6, 7),
  ('hafizi', 8, 7, 8),
  ('hafizi', 9, 8, 9),
  ('hafizi', 10, 9, 10),
  ('hafizi', 11, 10, 12),
  ('hafizi', 12, 12, 13),
  ('hafizi', 13, 13, 15),
  ('hafizi', 14, 16, 17),
  ('hafizi', 15, 18, 19),
  ('hafizi', 16, 19, 21),
  ('hafizi', 17, 22, 23),
  ('hafizi', 18, 24, 26),
  ('hafizi', 19, 26, 28),
  ('hafizi', 20, 28, 30),
  ('hafizi', 21, 30, 34),
  ('hafizi', 22, 34, 37),
  ('hafizi', 23, 37, 40),
  ('hafizi', 24, 40, 42),
  ('hafizi', 25, 42, 46),
  ('hafizi', 26, 47, 52),
  ('hafizi', 27, 52, 58),
  ('hafizi', 28, 59, 67),
  ('hafizi', 29, 68, 78),
  ('hafizi', 30, 79, 115);

-- The downloadable edition has the same page layout.
INSERT INTO quran_pages SELECT 'nurani', page_no, sura_id, verse_id FROM quran_pages WHERE type = 'hafizi';
INSERT INTO quran_sura_pages SELECT 'nurani', sura_id, start_index, end_index FROM quran_sura_pages WHERE type = 'hafizi';
INSERT INTO quran_para_pages SELECT 'nurani', para_no, start_index, end_index FROM quran_para_pages WHERE type = 'hafizi';

-- ------------------------------------------------------------------------------------------
-- Duas. One category and one dua table per language (dua_categories_<lang>, dua_details_<lang>);
-- the code falls back to the _en tables when a language has none. dua_details keeps this column
-- order, because the code reads it by position. audio is a file base name: a raw resource of
-- that name plays from the app (bismillah), any other is downloaded once; "" means no audio.

CREATE TABLE dua_categories_bn (
  id INTEGER PRIMARY KEY,
  title TEXT NOT NULL,
  position INTEGER NOT NULL
);
INSERT INTO dua_categories_bn (id, title, position) VALUES
  (1, 'সকাল-সন্ধ্যার দোয়া', 1),
  (2, 'খাওয়ার দোয়া', 2),
  (3, 'ঘুমের দোয়া', 3);

CREATE TABLE dua_categories_en (
  id INTEGER PRIMARY KEY,
  title TEXT NOT NULL,
  position INTEGER NOT NULL
);
INSERT INTO dua_categories_en (id, title, position) VALUES
  (1, 'Morning and evening', 1),
  (2, 'Eating', 2),
  (3, 'Sleeping', 3);

CREATE TABLE dua_details_bn (
  id INTEGER PRIMARY KEY,
  cat_id INTEGER NOT NULL,
  title TEXT NOT NULL,
  dua TEXT NOT NULL,
  transliteration TEXT NOT NULL,
  meaning TEXT NOT NULL,
  source TEXT NOT NULL,
  benefit TEXT NOT NULL DEFAULT '',
  audio TEXT NOT NULL DEFAULT ''
);
INSERT INTO dua_details_bn (id, cat_id, title, dua, transliteration, meaning, source, benefit, audio) VALUES
  (1, 1, 'সকালে পড়ার দোয়া', 'أَصْبَحْنَا وَأَصْبَحَ الْمُلْكُ لِلَّهِ وَالْحَمْدُ لِلَّهِ', 'আসবাহনা ওয়া আসবাহাল মুলকু লিল্লাহি ওয়াল হামদু লিল্লাহ', 'আমরা সকালে উপনীত হলাম, আর সকল রাজত্ব আল্লাহর; সমস্ত প্রশংসা আল্লাহর।', 'সহীহ মুসলিম', 'দিনের শুরুতে আল্লাহর স্মরণ।', ''),
  (2, 1, 'সন্ধ্যায় পড়ার দোয়া', 'أَمْسَيْنَا وَأَمْسَى الْمُلْكُ لِلَّهِ وَالْحَمْدُ لِلَّهِ', 'আমসাইনা ওয়া আমসাল মুলকু লিল্লাহি ওয়াল হামদু লিল্লাহ', 'আমরা সন্ধ্যায় উপনীত হলাম, আর সকল রাজত্ব আল্লাহর; সমস্ত প্রশংসা আল্লাহর।', 'সহীহ মুসলিম', 'দিনের শেষে আল্লাহর প্রশংসা।', ''),
  (3, 2, 'খাওয়ার শুরুতে', 'بِسْمِ اللَّهِ', 'বিসমিল্লাহ', 'আল্লাহর নামে শুরু করছি।', 'সুনানে আবু দাউদ', 'খাবারে বরকত হয়।', 'bismillah'),
  (4, 2, 'শুরুতে ভুলে গেলে', 'بِسْمِ اللَّهِ أَوَّلَهُ وَآخِرَهُ', 'বিসমিল্লাহি আওয়ালাহু ওয়া আখিরাহু', 'এর শুরু ও শেষ আল্লাহর নামে।', 'জামে তিরমিযী', '', ''),
  (5, 2, 'খাওয়ার পরে', 'الْحَمْدُ لِلَّهِ الَّذِي أَطْعَمَنَا وَسَقَانَا وَجَعَلَنَا مُسْلِمِينَ', 'আলহামদু লিল্লাহিল্লাযী আতআমানা ওয়া সাকানা ওয়া জাআলানা মুসলিমীন', 'সমস্ত প্রশংসা আল্লাহর, যিনি আমাদের খাওয়ালেন, পান করালেন এবং মুসলিম বানালেন।', 'সুনানে আবু দাউদ', 'খাবারের নিয়ামতের শুকরিয়া।', 'dua_after_meal'),
  (6, 3, 'ঘুমানোর আগে', 'بِاسْمِكَ اللَّهُمَّ أَمُوتُ وَأَحْيَا', 'বিসমিকা আল্লাহুম্মা আমূতু ওয়া আহইয়া', 'হে আল্লাহ, তোমার নামেই আমি মরি (ঘুমাই) ও বাঁচি (জাগি)।', 'সহীহ বুখারী', 'ঘুমের আগে আল্লাহর স্মরণ।', 'dua_sleep'),
  (7, 3, 'ঘুম থেকে জেগে', 'الْحَمْدُ لِلَّهِ الَّذِي أَحْيَانَا بَعْدَ مَا أَمَاتَنَا وَإِلَيْهِ النُّشُورُ', 'আলহামদু লিল্লাহিল্লাযী আহইয়ানা বা''দা মা আমাতানা ওয়া ইলাইহিন নুশূর', 'সমস্ত প্রশংসা আল্লাহর, যিনি ঘুমের পর আমাদের জাগালেন; তাঁর কাছেই ফিরে যেতে হবে।', 'সহীহ বুখারী', '', '');

CREATE TABLE dua_details_en (
  id INTEGER PRIMARY KEY,
  cat_id INTEGER NOT NULL,
  title TEXT NOT NULL,
  dua TEXT NOT NULL,
  transliteration TEXT NOT NULL,
  meaning TEXT NOT NULL,
  source TEXT NOT NULL,
  benefit TEXT NOT NULL DEFAULT '',
  audio TEXT NOT NULL DEFAULT ''
);
INSERT INTO dua_details_en (id, cat_id, title, dua, transliteration, meaning, source, benefit, audio) VALUES
  (1, 1, 'In the morning', 'أَصْبَحْنَا وَأَصْبَحَ الْمُلْكُ لِلَّهِ وَالْحَمْدُ لِلَّهِ', 'Asbahna wa asbahal mulku lillahi wal hamdu lillah', 'We have reached the morning, and the dominion belongs to Allah; all praise is for Allah.', 'Sahih Muslim', 'Remembering Allah at the start of the day.', ''),
  (2, 1, 'In the evening', 'أَمْسَيْنَا وَأَمْسَى الْمُلْكُ لِلَّهِ وَالْحَمْدُ لِلَّهِ', 'Amsayna wa amsal mulku lillahi wal hamdu lillah', 'We have reached the evening, and the dominion belongs to Allah; all praise is for Allah.', 'Sahih Muslim', 'Praising Allah at the end of the day.', ''),
  (3, 2, 'Before eating', 'بِسْمِ اللَّهِ', 'Bismillah', 'In the name of Allah.', 'Sunan Abu Dawud', 'Blessing in the food.', 'bismillah'),
  (4, 2, 'If you forgot at the start', 'بِسْمِ اللَّهِ أَوَّلَهُ وَآخِرَهُ', 'Bismillahi awwalahu wa akhirahu', 'In the name of Allah, at its beginning and at its end.', 'Jami at-Tirmidhi', '', ''),
  (5, 2, 'After eating', 'الْحَمْدُ لِلَّهِ الَّذِي أَطْعَمَنَا وَسَقَانَا وَجَعَلَنَا مُسْلِمِينَ', 'Alhamdu lillahil-ladhi at''amana wa saqana wa ja''alana muslimin', 'Praise be to Allah who gave us food and drink and made us Muslims.', 'Sunan Abu Dawud', 'Thanks for the food.', 'dua_after_meal'),
  (6, 3, 'Before sleeping', 'بِاسْمِكَ اللَّهُمَّ أَمُوتُ وَأَحْيَا', 'Bismika Allahumma amutu wa ahya', 'In Your name, O Allah, I die (sleep) and I live (wake).', 'Sahih al-Bukhari', 'Remembering Allah before sleep.', 'dua_sleep'),
  (7, 3, 'On waking up', 'الْحَمْدُ لِلَّهِ الَّذِي أَحْيَانَا بَعْدَ مَا أَمَاتَنَا وَإِلَيْهِ النُّشُورُ', 'Alhamdu lillahil-ladhi ahyana ba''da ma amatana wa ilayhin-nushur', 'Praise be to Allah who gave us life after He made us die (sleep), and to Him is the return.', 'Sahih al-Bukhari', '', '');

-- Ramadan duas: the dua columns without cat_id.
CREATE TABLE duas_ramadan (
  id INTEGER PRIMARY KEY,
  title TEXT NOT NULL,
  dua TEXT NOT NULL,
  transliteration TEXT NOT NULL,
  meaning TEXT NOT NULL,
  source TEXT NOT NULL,
  benefit TEXT NOT NULL DEFAULT '',
  audio TEXT NOT NULL DEFAULT ''
);
INSERT INTO duas_ramadan (id, title, dua, transliteration, meaning, source, benefit, audio) VALUES
  (1, 'ইফতারের পরের দোয়া', 'ذَهَبَ الظَّمَأُ وَابْتَلَّتِ الْعُرُوقُ وَثَبَتَ الْأَجْرُ إِنْ شَاءَ اللَّهُ', 'যাহাবায যামাউ ওয়াবতাল্লাতিল উরূকু ওয়া সাবাতাল আজরু ইনশাআল্লাহ', 'পিপাসা দূর হলো, শিরাগুলো সিক্ত হলো, আর আল্লাহ চাইলে প্রতিদান নিশ্চিত হলো।', 'সুনানে আবু দাউদ', 'ইফতারের সময় শুকরিয়া।', ''),
  (2, 'কদরের রাতের দোয়া', 'اللَّهُمَّ إِنَّكَ عَفُوٌّ تُحِبُّ الْعَفْوَ فَاعْفُ عَنِّي', 'আল্লাহুম্মা ইন্নাকা আফুউউন তুহিব্বুল আফওয়া ফা''ফু আন্নী', 'হে আল্লাহ, তুমি ক্ষমাশীল, ক্ষমা করতে ভালোবাস; অতএব আমাকে ক্ষমা করো।', 'জামে তিরমিযী', 'রমজানের শেষ দশকে বেশি পড়া।', '');

-- ------------------------------------------------------------------------------------------
-- Namaz lessons: categories and their lessons (namaj_shikkha).

CREATE TABLE categories (
  id INTEGER PRIMARY KEY,
  title TEXT NOT NULL,
  position INTEGER NOT NULL
);
INSERT INTO categories (id, title, position) VALUES
  (1, 'অজুর নিয়ম', 1),
  (2, 'নামাজের নিয়ম', 2);

CREATE TABLE namaj_shikkha (
  id INTEGER PRIMARY KEY,
  cat_id INTEGER NOT NULL,
  title TEXT NOT NULL,
  meaning TEXT NOT NULL,
  source TEXT NOT NULL DEFAULT ''
);
INSERT INTO namaj_shikkha (id, cat_id, title, meaning, source) VALUES
  (1, 1, 'অজুর ফরজ', 'অজুর ফরজ চারটি: মুখমণ্ডল ধোয়া, দুই হাত কনুইসহ ধোয়া, মাথা মাসেহ করা এবং দুই পা টাখনুসহ ধোয়া।', 'সূরা আল-মায়িদা, আয়াত ৬'),
  (2, 1, 'অজু ভঙ্গের কারণ', 'পেশাব-পায়খানার রাস্তা দিয়ে কিছু বের হলে, ঘুমিয়ে পড়লে বা মুখ ভরে বমি হলে অজু ভেঙে যায়।', 'ফিকহের কিতাব'),
  (3, 2, 'নামাজের ফরজ', 'নামাজের ফরজ তেরোটি; যেমন তাকবিরে তাহরিমা, দাঁড়ানো, কিরাত, রুকু, সিজদা ও শেষ বৈঠক।', 'ফিকহের কিতাব'),
  (4, 2, 'নামাজের ওয়াজিব', 'সূরা ফাতিহা পড়া, এর সাথে অন্য সূরা মেলানো, প্রথম বৈঠক ও তাশাহহুদ পড়া নামাজের ওয়াজিব।', 'ফিকহের কিতাব');

-- ------------------------------------------------------------------------------------------
-- Namaz times. namaj_info: one entry per time for the namaz-info screen (title: the time;
-- fajayel: its virtue, empty when none). namaj_list: the rows of the prayer-time screen per
-- language; key is the time's key in the screen's time table, scrolls_to the namaj_info id it
-- opens, is_faraj 1 for the obligatory prayers.

CREATE TABLE namaj_info (
  id INTEGER PRIMARY KEY,
  title TEXT NOT NULL,
  fajayel TEXT NOT NULL DEFAULT '',
  position INTEGER NOT NULL
);
INSERT INTO namaj_info (id, title, fajayel, position) VALUES
  (6, 'তাহাজ্জুদ: এশার পর ঘুম থেকে উঠে সুবহে সাদিকের আগ পর্যন্ত; রাতের শেষ ভাগ উত্তম।', 'ফরজের পর সর্বোত্তম নামাজ রাতের নামাজ। (সহীহ মুসলিম)', 1),
  (1, 'ফজর: সুবহে সাদিক থেকে সূর্যোদয়ের আগ পর্যন্ত।', 'যে ফজরের নামাজ পড়ে, সে আল্লাহর জিম্মায় থাকে। (সহীহ মুসলিম)', 2),
  (7, 'ইশরাক: সূর্যোদয়ের পনেরো-বিশ মিনিট পর।', 'ফজরের পর জিকির করে ইশরাক পড়ার বড় সওয়াবের কথা বর্ণিত আছে। (জামে তিরমিযী)', 3),
  (8, 'চাশত: সূর্য বেশ উপরে ওঠার পর থেকে দ্বিপ্রহরের আগ পর্যন্ত।', 'চাশতের নামাজ শরীরের প্রতিটি জোড়ার সদকার সমান। (সহীহ মুসলিম)', 4),
  (9, 'নিষিদ্ধ সময়: সূর্যোদয়, ঠিক দ্বিপ্রহর ও সূর্যাস্তের সময় নামাজ পড়া নিষেধ।', '', 5),
  (2, 'যোহর: সূর্য পশ্চিমে হেলে পড়ার পর থেকে ছায়া দ্বিগুণ (শাফেয়ি মতে সমান) হওয়া পর্যন্ত।', 'যোহরের আগের চার রাকাত সুন্নতের বিশেষ ফজিলত আছে। (জামে তিরমিযী)', 6),
  (3, 'আসর: যোহরের সময় শেষ হওয়ার পর থেকে সূর্যাস্তের আগ পর্যন্ত; সূর্য হলুদ হওয়ার আগে পড়া উত্তম।', 'যে ফজর ও আসর আদায় করে, সে জান্নাতে প্রবেশ করবে। (সহীহ বুখারী)', 7),
  (4, 'মাগরিব: সূর্যাস্তের পর থেকে পশ্চিম আকাশের লালিমা মিলিয়ে যাওয়া পর্যন্ত।', 'মাগরিবের নামাজ দেরি না করে আদায় করা সুন্নত।', 8),
  (5, 'এশা: মাগরিবের সময় শেষ হওয়ার পর থেকে সুবহে সাদিকের আগ পর্যন্ত; মধ্যরাতের আগে পড়া উত্তম।', 'যে এশা জামাতে পড়ে, সে যেন অর্ধেক রাত নামাজে কাটাল। (সহীহ মুসলিম)', 9);

CREATE TABLE namaj_list (
  id INTEGER PRIMARY KEY,
  lang_code TEXT NOT NULL,
  key TEXT NOT NULL,
  title_er TEXT NOT NULL,
  title_start TEXT NOT NULL,
  title_end TEXT NOT NULL,
  scrolls_to INTEGER NOT NULL,
  is_faraj INTEGER NOT NULL DEFAULT 0,
  position INTEGER NOT NULL
);
INSERT INTO namaj_list (id, lang_code, key, title_er, title_start, title_end, scrolls_to, is_faraj, position) VALUES
  (1, 'bn', 'tahajjud', 'তাহাজ্জুদের', 'তাহাজ্জুদ শুরু', 'তাহাজ্জুদ শেষ', 6, 0, 1),
  (2, 'bn', 'fajr', 'ফজরের', 'ফজর শুরু', 'ফজর শেষ', 1, 1, 2),
  (3, 'bn', 'sunrise', 'সূর্যোদয়ের', 'সূর্যোদয়', 'সূর্যোদয়', 9, 0, 3),
  (4, 'bn', 'ishraq', 'ইশরাকের', 'ইশরাক শুরু', 'ইশরাক শেষ', 7, 0, 4),
  (5, 'bn', 'chasht', 'চাশতের', 'চাশত শুরু', 'চাশত শেষ', 8, 0, 5),
  (6, 'bn', 'makruh', 'নিষিদ্ধ সময়ের', 'নিষিদ্ধ সময় শুরু', 'নিষিদ্ধ সময় শেষ', 9, 0, 6),
  (7, 'bn', 'juhr', 'যোহরের', 'যোহর শুরু', 'যোহর শেষ', 2, 1, 7),
  (8, 'bn', 'asar_hanafi', 'আসরের (হানাফি)', 'আসর শুরু (হানাফি)', 'আসর শেষ (হানাফি)', 3, 1, 8),
  (9, 'bn', 'asar_shafii', 'আসরের (শাফেয়ি)', 'আসর শুরু (শাফেয়ি)', 'আসর শেষ (শাফেয়ি)', 3, 1, 9),
  (10, 'bn', 'sunset', 'সূর্যাস্তের', 'সূর্যাস্ত', 'সূর্যাস্ত', 9, 0, 10),
  (11, 'bn', 'magrib', 'মাগরিবের', 'মাগরিব শুরু', 'মাগরিব শেষ', 4, 1, 11),
  (12, 'bn', 'isha', 'এশার', 'এশা শুরু', 'এশা শেষ', 5, 1, 12),
  (13, 'en', 'tahajjud', 'Tahajjud', 'Tahajjud starts', 'Tahajjud ends', 6, 0, 1),
  (14, 'en', 'fajr', 'Fajr', 'Fajr starts', 'Fajr ends', 1, 1, 2),
  (15, 'en', 'sunrise', 'Sunrise', 'Sunrise', 'Sunrise', 9, 0, 3),
  (16, 'en', 'ishraq', 'Ishraq', 'Ishraq starts', 'Ishraq ends', 7, 0, 4),
  (17, 'en', 'chasht', 'Chasht', 'Chasht starts', 'Chasht ends', 8, 0, 5),
  (18, 'en', 'makruh', 'Forbidden time', 'Forbidden time starts', 'Forbidden time ends', 9, 0, 6),
  (19, 'en', 'juhr', 'Dhuhr', 'Dhuhr starts', 'Dhuhr ends', 2, 1, 7),
  (20, 'en', 'asar_hanafi', 'Asr (Hanafi)', 'Asr starts (Hanafi)', 'Asr ends (Hanafi)', 3, 1, 8),
  (21, 'en', 'asar_shafii', 'Asr (Shafi''i)', 'Asr starts (Shafi''i)', 'Asr ends (Shafi''i)', 3, 1, 9),
  (22, 'en', 'sunset', 'Sunset', 'Sunset', 'Sunset', 9, 0, 10),
  (23, 'en', 'magrib', 'Maghrib', 'Maghrib starts', 'Maghrib ends', 4, 1, 11),
  (24, 'en', 'isha', 'Isha', 'Isha starts', 'Isha ends', 5, 1, 12);

-- ------------------------------------------------------------------------------------------
-- Prayer places. all_countries: only rows with verification 'new' are listed. zone is the UTC
-- offset in hours ('' when the country has several: see multiple_timezones), calc_method a
-- calculation method name, dst 'yes' when the user picks a summer-time offset, and
-- fajr..isha minute offsets as text ('' counts as 0). Coordinates are in degrees.

CREATE TABLE all_countries (
  id INTEGER PRIMARY KEY,
  country_code TEXT NOT NULL,
  country_name TEXT NOT NULL,
  verification TEXT NOT NULL DEFAULT 'new',
  zone TEXT NOT NULL DEFAULT '',
  calc_method TEXT NOT NULL,
  dst TEXT NOT NULL DEFAULT '',
  fajr TEXT NOT NULL DEFAULT '',
  sunrise TEXT NOT NULL DEFAULT '',
  dhuhr TEXT NOT NULL DEFAULT '',
  asr TEXT NOT NULL DEFAULT '',
  magrib TEXT NOT NULL DEFAULT '',
  isha TEXT NOT NULL DEFAULT ''
);
INSERT INTO all_countries (id, country_code, country_name, verification, zone, calc_method, dst, fajr, sunrise, dhuhr, asr, magrib, isha) VALUES
  (1, 'BD', 'Bangladesh', 'new', '6', 'Karachi', '', '', '', '2', '', '3', ''),
  (2, 'IN', 'India', 'new', '5.5', 'Karachi', '', '', '', '', '', '', ''),
  (3, 'SA', 'Saudi Arabia', 'new', '3', 'Makkah', '', '', '', '', '', '', ''),
  (4, 'TH', 'Thailand', 'new', '7', 'Karachi', '', '', '', '', '', '', ''),
  (5, 'GB', 'United Kingdom', 'new', '0', 'London', 'yes', '', '', '', '', '', ''),
  (6, 'US', 'United States', 'new', '', 'ISNA', 'yes', '', '', '', '', '', ''),
  (7, 'ZR', 'Zaire', 'old', '1', 'MWL', '', '', '', '', '', '', '');

CREATE TABLE all_cities (
  id INTEGER PRIMARY KEY,
  country_code TEXT NOT NULL,
  place_name TEXT NOT NULL,
  lat REAL NOT NULL,
  lng REAL NOT NULL
);
INSERT INTO all_cities (id, country_code, place_name, lat, lng) VALUES
  (1, 'BD', 'Dhaka', 23.8103, 90.4125),
  (2, 'BD', 'Narayanganj', 23.6238, 90.5000),
  (3, 'BD', 'Chattogram', 22.3569, 91.7832),
  (4, 'BD', 'Cox''s Bazar', 21.4272, 92.0058),
  (5, 'BD', 'Rajshahi', 24.3745, 88.6042),
  (6, 'BD', 'Khulna', 22.8456, 89.5403),
  (7, 'BD', 'Sylhet', 24.8949, 91.8687),
  (8, 'IN', 'Kolkata', 22.5726, 88.3639),
  (9, 'IN', 'Delhi', 28.6139, 77.2090),
  (10, 'IN', 'Mumbai', 19.0760, 72.8777),
  (11, 'SA', 'Makkah', 21.3891, 39.8579),
  (12, 'SA', 'Madinah', 24.5247, 39.5692),
  (13, 'SA', 'Riyadh', 24.7136, 46.6753),
  (14, 'TH', 'Bangkok', 13.7563, 100.5018),
  (15, 'TH', 'Chiang Mai', 18.7883, 98.9853),
  (16, 'GB', 'London', 51.5074, -0.1278),
  (17, 'GB', 'Birmingham', 52.4862, -1.8904),
  (18, 'US', 'New York', 40.7128, -74.0060),
  (19, 'US', 'Chicago', 41.8781, -87.6298),
  (20, 'US', 'Los Angeles', 34.0522, -118.2437),
  (21, 'ZR', 'Kinshasa', -4.4419, 15.2663);

-- Bangladesh places in Bangla, for the Bangladesh list in Bangla, ordered by division.
CREATE TABLE bd_cities (
  id INTEGER PRIMARY KEY,
  place_name TEXT NOT NULL,
  place_name_eng TEXT NOT NULL,
  lat REAL NOT NULL,
  lng REAL NOT NULL,
  division_id INTEGER NOT NULL
);
INSERT INTO bd_cities (id, place_name, place_name_eng, lat, lng, division_id) VALUES
  (1, 'ঢাকা', 'Dhaka', 23.8103, 90.4125, 1),
  (2, 'নারায়ণগঞ্জ', 'Narayanganj', 23.6238, 90.5000, 1),
  (3, 'চট্টগ্রাম', 'Chattogram', 22.3569, 91.7832, 2),
  (4, 'কক্সবাজার', 'Cox''s Bazar', 21.4272, 92.0058, 2),
  (5, 'রাজশাহী', 'Rajshahi', 24.3745, 88.6042, 3),
  (6, 'খুলনা', 'Khulna', 22.8456, 89.5403, 4),
  (7, 'সিলেট', 'Sylhet', 24.8949, 91.8687, 5);

-- The time zones of countries with several (UTC offset in hours).
CREATE TABLE multiple_timezones (
  id INTEGER PRIMARY KEY,
  country_code TEXT NOT NULL,
  abbreviation_name TEXT NOT NULL,
  timezone TEXT NOT NULL
);
INSERT INTO multiple_timezones (id, country_code, abbreviation_name, timezone) VALUES
  (1, 'US', 'EST', '-5'),
  (2, 'US', 'CST', '-6'),
  (3, 'US', 'MST', '-7'),
  (4, 'US', 'PST', '-8'),
  (5, 'US', 'AKST', '-9'),
  (6, 'US', 'HST', '-10');

-- ------------------------------------------------------------------------------------------
-- Bundled books. books: the top-level books (combined_book_title NULL) and the books combined
-- under another title (sub-books). A readable book has the tables <table_name>_categories
-- (its chapters) and <table_name>_details (its entries); a combined book has no tables, and
-- the sub-book 'সুন্নাত ও নফল' has none yet. A top-level book without tables is a PDF:
-- download_url is the server address of its PDF, ending in /<table_name>.pdf ('' for the others).

CREATE TABLE books (
  id INTEGER PRIMARY KEY,
  title TEXT NOT NULL UNIQUE,
  author TEXT NOT NULL DEFAULT '',
  table_name TEXT,
  combined_book_title TEXT,
  position INTEGER NOT NULL,
  download_url TEXT NOT NULL DEFAULT ''
);
INSERT INTO books (id, title, author, table_name, combined_book_title, position, download_url) VALUES
  (1, 'নামাজের মাসায়েল', 'নমুনা সংকলন', 'kitab_namaz', NULL, 1, ''),
  (2, 'হাদিস সংকলন', 'নমুনা সংকলন', NULL, NULL, 2, ''),
  (3, 'চল্লিশ হাদিস', 'নমুনা সংকলন', 'kitab_hadith', 'হাদিস সংকলন', 1, ''),
  (4, 'আদব-আখলাক', 'নমুনা সংকলন', 'kitab_adab', 'হাদিস সংকলন', 2, ''),
  (5, 'সুন্নাত ও নফল', 'নমুনা সংকলন', 'kitab_sunnah', 'হাদিস সংকলন', 3, ''),
  (6, 'পবিত্রতার মাসায়েল', 'নমুনা সংকলন', 'kitab_taharat', NULL, 3,
   'http://www.app-host.example/wp-content/uploads/books/kitab_taharat.pdf');

CREATE TABLE kitab_namaz_categories (
  id INTEGER PRIMARY KEY,
  title TEXT NOT NULL,
  position INTEGER NOT NULL
);
INSERT INTO kitab_namaz_categories (id, title, position) VALUES
  (1, 'অজুর মাসায়েল', 1),
  (2, 'নামাজের মাসায়েল', 2);

CREATE TABLE kitab_namaz_details (
  id INTEGER PRIMARY KEY,
  cat_id INTEGER NOT NULL,
  title TEXT NOT NULL,
  details TEXT NOT NULL DEFAULT ''
);
INSERT INTO kitab_namaz_details (id, cat_id, title, details) VALUES
  (1, 1, 'অজুর নিয়ত', 'অজুর শুরুতে মনে মনে নিয়ত করা সুন্নত; মুখে বলা জরুরি নয়।'),
  (2, 1, 'অজুর পরে', 'অজু শেষে কালেমা শাহাদাত পড়া উত্তম।'),
  (3, 2, 'নামাজে ভুল হলে', 'কোনো ওয়াজিব ছুটে গেলে শেষ বৈঠকে সাহু সিজদা দিতে হয়।'),
  (4, 2, 'জামাতে দেরিতে এলে', 'ইমামের সালামের পর ছুটে যাওয়া রাকাতগুলো একা আদায় করতে হয়।');

CREATE TABLE kitab_hadith_categories (
  id INTEGER PRIMARY KEY,
  title TEXT NOT NULL,
  position INTEGER NOT NULL
);
INSERT INTO kitab_hadith_categories (id, title, position) VALUES
  (1, 'নিয়ত ও আমল', 1),
  (2, 'ঈমান', 2);

CREATE TABLE kitab_hadith_details (
  id INTEGER PRIMARY KEY,
  cat_id INTEGER NOT NULL,
  title TEXT NOT NULL,
  details TEXT NOT NULL DEFAULT ''
);
INSERT INTO kitab_hadith_details (id, cat_id, title, details) VALUES
  (1, 1, 'নিয়তের হাদিস', 'সকল কাজ নিয়তের উপর নির্ভরশীল; প্রত্যেকে তা-ই পাবে যা সে নিয়ত করেছে। (সহীহ বুখারী)'),
  (2, 1, 'অন্তর ও আমল', 'আল্লাহ তোমাদের চেহারা ও সম্পদের দিকে তাকান না, বরং অন্তর ও আমলের দিকে তাকান। (সহীহ মুসলিম)'),
  (3, 2, 'ইসলামের ভিত্তি', 'ইসলাম পাঁচটি ভিত্তির উপর প্রতিষ্ঠিত: কালেমা, নামাজ, যাকাত, হজ্জ ও রমজানের রোজা। (সহীহ বুখারী)'),
  (4, 2, 'ঈমানের শাখা', 'ঈমানের সত্তরটিরও বেশি শাখা আছে; লজ্জাও ঈমানের একটি শাখা। (সহীহ মুসলিম)');

CREATE TABLE kitab_adab_categories (
  id INTEGER PRIMARY KEY,
  title TEXT NOT NULL,
  position INTEGER NOT NULL
);
INSERT INTO kitab_adab_categories (id, title, position) VALUES
  (1, 'পরিবার ও প্রতিবেশী', 1),
  (2, 'কথাবার্তা', 2);

CREATE TABLE kitab_adab_details (
  id INTEGER PRIMARY KEY,
  cat_id INTEGER NOT NULL,
  title TEXT NOT NULL,
  details TEXT NOT NULL DEFAULT ''
);
INSERT INTO kitab_adab_details (id, cat_id, title, details) VALUES
  (1, 1, 'মা-বাবার সেবা', 'মা-বাবার সন্তুষ্টিতে আল্লাহর সন্তুষ্টি। (জামে তিরমিযী)'),
  (2, 1, 'প্রতিবেশীর হক', 'যে আল্লাহ ও পরকালে বিশ্বাস করে, সে যেন প্রতিবেশীকে কষ্ট না দেয়। (সহীহ বুখারী)'),
  (3, 2, 'ভালো কথা বলা', 'যে আল্লাহ ও পরকালে বিশ্বাস করে, সে যেন ভালো কথা বলে অথবা চুপ থাকে। (সহীহ বুখারী)'),
  (4, 2, 'সালাম দেওয়া', 'চেনা-অচেনা সবাইকে সালাম দেওয়া উত্তম আমল। (সহীহ বুখারী)');

-- ------------------------------------------------------------------------------------------
-- Prayer alarms set from the app, looked up by event name.

CREATE TABLE IF NOT EXISTS alarm_table (
  Id INTEGER PRIMARY KEY,
  Eventname TEXT,
  Eventtime TEXT,
  Eventdate TEXT,
  Timebefore TEXT,
  Repeatdays TEXT,
  Alarmsound TEXT,
  AfterBefore TEXT,
  GetSound TEXT
);
