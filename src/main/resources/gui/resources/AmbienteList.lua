EMP_Playlists = {
	{
		name = "ambiente",
		{ title = "Forest Day", artist = "World of Warcraft", album = "ingame", path = "Sound\\Ambience\\ZoneAmbience\\ForestNormalDay.wav", length = 60, ingame = true },
		{ title = "Forest Night", artist = "World of Warcraft", album = "ingame", path = "Sound\\Ambience\\ZoneAmbience\\ForestNormalNight.wav", length = 60, ingame = true },
		{ title = "Swamp Day", artist = "World of Warcraft", album = "ingame", path = "Sound\\Ambience\\ZoneAmbience\\SwampDay.wav", length = 60, ingame = true },
	},
}
