package data

import repository.AudioRepository

/** The device's downloaded-audio store that the timer-package sources are built over (nothing in the program creates one). */
interface AudioRepositoryImpl : AudioRepository
