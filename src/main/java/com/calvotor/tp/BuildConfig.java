package com.calvotor.tp;

public final class BuildConfig {
}
