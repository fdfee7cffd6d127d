-- Database, user and table that config/topic.properties names; safe to load again.
CREATE DATABASE IF NOT EXISTS topic;
CREATE USER IF NOT EXISTS 'topic'@'localhost' IDENTIFIED BY 'topic';
GRANT ALL PRIVILEGES ON topic.* TO 'topic'@'localhost';
CREATE TABLE IF NOT EXISTS topic.socialitems (
    personId VARCHAR(64) NOT NULL,
    startTime BIGINT NOT NULL,
    topicThreadId BIGINT NOT NULL DEFAULT -1
);
