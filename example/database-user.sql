-- The example's database user (config.properties database.username / database.password):
-- it creates and updates the base database and each tenant's, all named example_*.
CREATE USER IF NOT EXISTS 'example'@'localhost' IDENTIFIED BY 'example';
CREATE USER IF NOT EXISTS 'example'@'%' IDENTIFIED BY 'example';
GRANT ALL PRIVILEGES ON `example\_%`.* TO 'example'@'localhost';
GRANT ALL PRIVILEGES ON `example\_%`.* TO 'example'@'%';
FLUSH PRIVILEGES;
