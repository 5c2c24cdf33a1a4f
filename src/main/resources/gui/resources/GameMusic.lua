EMP_Playlists = {
	{
		name = "Best of WoW",
		{ title = "Stormwind", artist = "World of Warcraft", album = "ingame", path = "Sound\\Music\\CityMusic\\Stormwind\\stormwind04-zone.mp3", length = 180, ingame = true },
		{ title = "Orgrimmar", artist = "World of Warcraft", album = "ingame", path = "Sound\\Music\\CityMusic\\Orgrimmar\\orgrimmar01-zone.mp3", length = 150, ingame = true },
		{ title = "Elwynn Forest", artist = "World of Warcraft", album = "ingame", path = "Sound\\Music\\ZoneMusic\\Forest\\DayForest01.mp3", length = 120, ingame = true },
	},
	{
		name = "Game Music",
		{ title = "Day Forest 1", artist = "World of Warcraft", album = "ingame", path = "Sound\\Music\\ZoneMusic\\Forest\\DayForest01.mp3", length = 120, ingame = true },
		{ title = "Day Forest 2", artist = "World of Warcraft", album = "ingame", path = "Sound\\Music\\ZoneMusic\\Forest\\DayForest02.mp3", length = 110, ingame = true },
		{ title = "Night Forest 1", artist = "World of Warcraft", album = "ingame", path = "Sound\\Music\\ZoneMusic\\Forest\\NightForest01.mp3", length = 100, ingame = true },
		{ title = "Day Plains 1", artist = "World of Warcraft", album = "ingame", path = "Sound\\Music\\ZoneMusic\\Plains\\DayPlains01.mp3", length = 130, ingame = true },
	},
}
