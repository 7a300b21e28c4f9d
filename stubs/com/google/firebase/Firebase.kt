package com.google.firebase

/** Stand-in for the Firebase entry object on this machine (the Firebase SDK is not served here). */
object Firebase
