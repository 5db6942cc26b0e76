/*
 * Hilt module installed in the singleton component. It binds the repository interface to
 * TravelRepositoryImpl and provides the database and DAO. The providers sit in a companion object
 * because an abstract Dagger module can only hold static provider methods.
 */
package com.example.crossbordertaxhub.di

import android.content.Context
import androidx.room.Room
import com.example.crossbordertaxhub.data.database.AppDatabase
import com.example.crossbordertaxhub.data.database.TravelDao
import com.example.crossbordertaxhub.data.repository.TravelRepositoryImpl
import com.example.crossbordertaxhub.domain.repository.TravelRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * The app-wide graph: one Room database, its DAO, and the repository that the ViewModel gets.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class AppModule {

    @Binds
    abstract fun bindTravelRepository(impl: TravelRepositoryImpl): TravelRepository

    companion object {
        // Room finds the kept AppDatabase_Impl by its name.
        @Provides
        @Singleton
        fun provideDatabase(@ApplicationContext context: Context): AppDatabase =
            Room.databaseBuilder(context, AppDatabase::class.java, "crossborder_taxhub.db").build()

        /**
         * Unscoped, so each injection asks the singleton database for its DAO.
         */
        @Provides
        fun provideTravelDao(database: AppDatabase): TravelDao = database.travelDao()
    }
}
